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

  RecyclerView VrecyclerVie;
  LocalAppData LocalAppData;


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


    VrecyclerVie = findViewById(R.id.recycle_view_exit);

    VrecyclerVie.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    VrecyclerVie.setItemAnimator(new DefaultItemAnimator());

    LocalAppData = new LocalAppData(TrendingAppPages.this, ValuesConst.settermodels);

    if (ValuesConst.islocalad) {
      VrecyclerVie.setAdapter(LocalAppData);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

  }
}
