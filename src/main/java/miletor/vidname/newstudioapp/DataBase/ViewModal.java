/*
 * Wraps DBManager and mirrors its table in LiveData. The constructor loads all saved callers.
 * insert writes one row, then reloads and republishes the whole list, so observers always receive
 * a fresh full list. Both run on the calling thread, and setValue must be called on the main
 * thread.
 */
package miletor.vidname.newstudioapp.DataBase;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import miletor.vidname.newstudioapp.newdatabase.DBManager;

import java.util.List;

/**
 * The saved callers as LiveData: every insert publishes the full saved list again.
 */
public class ViewModal extends AndroidViewModel {

    private DBManager dbManager;
    private MutableLiveData<List<RowItems>> savedCallers = new MutableLiveData<>();

    public ViewModal(@NonNull Application application) {
        super(application);
        dbManager = new DBManager(application);
        savedCallers.setValue(dbManager.getAll());
    }

    public LiveData<List<RowItems>> getSavedCallers() {
        return savedCallers;
    }

    public void insert(RowItems item) {
        dbManager.insert(item);
        savedCallers.setValue(dbManager.getAll());
    }

    @Override
    protected void onCleared() {
        // Closes the helper's database once the ViewModel is discarded.
        dbManager.close();
    }
}
