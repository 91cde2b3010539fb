/*
 * Answers a device-token update with no action: both completion and failure are silently ignored.
 */
package com.selrino.home;

import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;

class DeviceTokenUpdateCallback implements DataSource.UpdateAuthCallback {


    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure(NorbedorError error) {

    }
}
