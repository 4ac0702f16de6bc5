// Stands in for the Adobe AIR runtime: told of each result that comes back to the AIR activity.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
    void onActivityResult( int requestCode, int resultCode, Intent data );
}
