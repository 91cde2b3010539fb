/*
 * Forwards either a NavigationView item selection or a Task success to a static helper, reusing
 * the same three fields for both. The selection path reads target as a NavController and where as
 * a NavigationView, while the continuation reads them as a ConfigCacheClient and a
 * ConfigContainer. An instance therefore suits only the interface its constructor arguments were
 * chosen for. The what flag reaches either call unchanged.
 */
package app.ui;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class NavigationSelectionListener implements NavigationView.OnNavigationItemSelectedListener, SuccessContinuation {
    public final Object target;
    public final Object where;
    public final boolean what;

    public NavigationSelectionListener(Object target, Object where, boolean z) {
        this.target = target;
        this.what = z;
        this.where = where;
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return NavigationUI.c((NavController) this.target, this.what, (NavigationView) this.where, menuItem);
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        // The success value is cast to Void before forwarding.
        return ConfigCacheClient.a((ConfigCacheClient) this.target, this.what, (ConfigContainer) this.where, (Void) obj);
    }
}
