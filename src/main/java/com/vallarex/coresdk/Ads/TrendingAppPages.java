/*
 * Shows the promoted apps from ValuesConst.localApps in a vertical RecyclerView through
 * LocalAppData. The adapter is attached only when ValuesConst.islocalad is true; otherwise the
 * list stays empty. Tapping the bc view closes the screen.
 */
package com.vallarex.coresdk.Ads;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.coresdk.R;

public class TrendingAppPages extends AppCompatActivity {

  RecyclerView recyclerView;
  LocalAppData adapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_trend);

    TextView bc =findViewById(R.id.bc);

  bc.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
      TrendingAppPages.super.onBackPressed();

    }
  });


    recyclerView = findViewById(R.id.recycle_view_exit);

    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    // The adapter receives the shared static list itself, not a copy made here.
    adapter = new LocalAppData(TrendingAppPages.this, ValuesConst.localApps);

    if (ValuesConst.islocalad) {
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

  }
}
