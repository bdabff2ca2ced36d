/*
 * Subclasses supply a view for each position and the item count, with optional description text.
 */
package json.xxl.com.lbannerview;

import android.view.View;

public abstract class BannerAdapter {
    /**
     * 获得View
     */
    public abstract View getView(int position, View convertView);

    /**
     * 获得Count
     */
    public abstract int getCount();

    /**
     * 获得Description
     */
    public String getBannerDes(int position) {
        // Empty by default, so subclasses without descriptions need not override this.
        return "";
    }
}
