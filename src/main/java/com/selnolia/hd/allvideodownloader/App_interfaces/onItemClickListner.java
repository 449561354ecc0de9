/*
 * Callback that receives the tapped view together with its position.
 */
package com.selnolia.hd.allvideodownloader.App_interfaces;

import android.view.View;

public interface onItemClickListner {
    void onClick(View view, int position);
}
