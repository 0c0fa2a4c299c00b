package com.vellelor.student;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Keeps a screen's result as Android does: parcelled when the screen calls finish(), so what the
 * screen does to its objects afterwards doesn't reach the caller. Registered in
 * robolectric.properties; AppTestSupport hands this copy on.
 */
@Implements(Activity.class)
public class ParcelledResultShadow extends ShadowActivity {
    Intent finishedResult;

    @Implementation
    @Override
    protected void finish() {
        Intent data = getResultIntent();
        finishedResult = data == null ? null : AppTestSupport.parcelled(data);
        super.finish();
    }
}
