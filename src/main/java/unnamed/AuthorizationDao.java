package unnamed;

import android.arch.lifecycle.LiveData;

import com.ellevex.skyeye.model.Authorization;

import java.util.List;

public interface AuthorizationDao {

    /**
     * Replaces the stored row of the same appId, so a refreshed token overwrites the old one.
     */
    void insertAuthorization(Authorization authorization);

    LiveData<List<Authorization>> getAuthorizations();

}
