package app.ui;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final AppBarConfiguration appBarConfiguration;
    public final NavController navController;

    public NavigationClickListener(NavController navController, AppBarConfiguration appBarConfiguration, int i) {
        this.kind = i;
        this.navController = navController;
        this.appBarConfiguration = appBarConfiguration;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 routes to NavigationUI.d; every other value, not only 1, routes to
        // NavigationUI.f.
        switch (this.kind) {
            case 0:
                NavigationUI.d(this.navController, this.appBarConfiguration, view);
                return;
            default:
                NavigationUI.f(this.navController, this.appBarConfiguration, view);
                return;
        }
    }
}
