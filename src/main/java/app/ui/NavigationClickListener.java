package app.ui;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final AppBarConfiguration appBarConfiguration;
    public final NavController navController;

    public NavigationClickListener(NavController navController, AppBarConfiguration appBarConfiguration, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.appBarConfiguration = appBarConfiguration;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both kinds are the up button of a toolbar set up with the controller (kind 0 a
        // Toolbar, any other value a CollapsingToolbarLayout's): each navigates up.
        switch (this.kind) {
            case 0:
                NavigationUI.navigateUp(this.navController, this.appBarConfiguration);
                return;
            default:
                NavigationUI.navigateUp(this.navController, this.appBarConfiguration);
                return;
        }
    }
}
