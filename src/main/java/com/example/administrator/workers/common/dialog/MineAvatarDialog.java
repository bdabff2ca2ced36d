/*
 * Dialog offering album, camera or cancel. Taps do nothing until getChoose wires the three
 * buttons, and each choice closes the dialog before the callback runs.
 */
package com.example.administrator.workers.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.administrator.workers.R;

/**
 * 选择图片来源:相册或拍照
 */
public class MineAvatarDialog extends Dialog {

    public interface BackChoose {
        void isChoose(boolean choose); // true 相册, false 拍照
    }

    public MineAvatarDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_mine_avatar);
    }

    public void getChoose(final BackChoose backChoose) {
        // Calling getChoose again replaces the listeners, so only the latest callback is told.
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backChoose.isChoose(true);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backChoose.isChoose(false);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; the callback is not called.
                dismiss();
            }
        });
    }
}
