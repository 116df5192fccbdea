// Stand-in for the ad SDK's TTAdDislike (no ad network in this build): the callback for the
// viewer's "not interested" choice on an express ad's close mark.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onCancel();

        void onSelected(int position, String value);
    }
}
