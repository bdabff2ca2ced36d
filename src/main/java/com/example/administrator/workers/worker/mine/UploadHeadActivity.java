/*
 * Lets the user replace their avatar. A picture from the gallery or the camera is cropped to a
 * 250x250 square, compressed into app storage and previewed in head_img, and head_button uploads
 * it as base64 through UploadHeadPresenter. Tapping head_img opens MineAvatarDialog, whose
 * isChoose callback starts gallery() or camera(). Each of these asks for permissions and then
 * launches another activity for a result. onActivityResult sends gallery and camera results into
 * crop(), and sends the crop result into getBitmapFromUri(), which stores the compressed File in
 * myEntity. The callbacks share state through imageUri, cropImageUri, myEntity and loading.
 */
package com.example.administrator.workers.worker.mine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.dialog.MineAvatarDialog;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.GlideUtil;
import com.example.administrator.workers.common.util.Loading;
import com.example.administrator.workers.common.util.PicUtils;
import com.example.administrator.workers.worker.mine.presenter.UploadHeadPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implements MineAvatarDialog.BackChoose so the dialog can report the user's choice back through
 * isChoose.
 */
public class UploadHeadActivity extends BaseActivity implements MineAvatarDialog.BackChoose {
    @InjectView(R.id.head_button)
    TextView head_button;
    @InjectView(R.id.head_img)
    ImageView head_img;
    /**
     * Fixed paths at the external storage root: photoFile is where the camera writes its picture,
     * and cropFile is where the cropper writes its output.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg"); /* 头像名称 */
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg"); /* 裁剪头像的绝对路径 */
    /**
     * Set in camera() and read again in onActivityResult, so it must survive between the two
     * callbacks as a field.
     */
    private Uri imageUri;
    /**
     * The three request codes let onActivityResult tell apart the camera, gallery and crop
     * results.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1; /*拍照*/
    private static final int PHOTO_REQUEST_GALLERY = 2; /*从相册中选择*/
    private static final int PHOTO_REQUEST_CUT = 3; /* 裁剪图片后的数据返回 */
    /**
     * Points at cropFile; it is set before each crop and read afterwards to find and then delete
     * the cropped image.
     */
    private Uri cropImageUri; /* 要裁剪的图片uri */
    private Loading loading;
    private UploadHeadPresenter uploadHeadPresenter;
    /**
     * Starts the system crop activity through an implicit action with a fixed 1:1 frame and
     * 250x250 output. The result comes back to onActivityResult as PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri_file, Uri uri_crop) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // From Android N on, the source is a FileProvider content URI, so the crop app must be
        // granted read access to open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri_file, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪框的宽/高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 裁剪的宽/高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        //将剪切的图片保 放到目录中
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_crop);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode", requestCode + "----" + resultCode);
        // Every result code except RESULT_CANCELED is treated as success, in all three branches.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode != RESULT_CANCELED) {
            //从相册返回的数据
            if (hasSdcard()) {
                cropImageUri = Uri.fromFile(cropFile);
                // The gallery's URI is turned into a file path through PicUtils.getPath. On N and
                // later it is wrapped again with FileProvider, whose authority string must match a
                // provider the app declares, or getUriForFile throws.
                Uri newUri = Uri.parse(PicUtils.getPath(this, data.getData()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newUri = FileProvider.getUriForFile(this, "com.example.administrator.workers.fileprovider", new File(newUri.getPath()));
                }
                // Removes any earlier crop output at cropFile before cropping again.
                File tempFile = new File(cropImageUri.getPath());
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                crop(newUri, cropImageUri);
                //剪裁图片
            } else {
                Toast.makeText(UploadHeadActivity.this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode != RESULT_CANCELED) {
            cropImageUri = Uri.fromFile(cropFile);
            File tempFile = new File(imageUri.toString());
            if (tempFile.exists()) {
                tempFile.delete();
            }
            //从摄像头返回的数据
            crop(imageUri, cropImageUri);
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode != RESULT_CANCELED && data != null) {
            //返回的结果
            File myFile = getBitmapFromUri(cropImageUri);
            // Shows the compressed file in head_img with morentoux as the placeholder, and keeps
            // the file in myEntity for the upload button. The branch needs data to be non-null.
            GlideUtil.image(this, Uri.fromFile(myFile).toString(), head_img, R.drawable.morentoux);
            myEntity.setFile(myFile);
        }
        // Called after handling, so BaseActivity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the whole file into a buffer sized by file.length() and encodes it with
     * Base64.DEFAULT, which breaks the output into lines.
     */
    public String encodeBase64File(File file) throws Exception {
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * Public so the presenter can close the progress dialog. loading exists only after head_button
     * has started an upload.
     */
    public void dismiss() {
        loading.dismiss();
    }

    /**
     * Closes the progress dialog and shows the success message through ToastFinishUtil.
     */
    public void success() {
        dismiss();
        ToastFinishUtil.getInstance(this).setMessage("修改成功!");
    }

    /**
     * 判断是否有sdcard
     */

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts as available; a read-only or removed card gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void isChoose(boolean choose) {
        if (choose)
            gallery();
        else
            camera();
    }

    /**
     * Holds the compressed avatar file. While its file is null, head_button refuses to upload.
     */
    private MyEntity myEntity = new MyEntity();

    public void gallery() {
        // Asks for READ_EXTERNAL_STORAGE through BaseActivity's requestPermissions. On grant it
        // opens an ACTION_PICK chooser limited to images; on denial it only shows a toast.
        requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
            @Override
            public void granted() {
                // 获取相册列表
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, PHOTO_REQUEST_GALLERY);
            }

            @Override
            public void denied() {
                Toast.makeText(UploadHeadActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void camera() {
        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE before it launches the
        // capture.
        requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
            @Override
            public void granted() {
                if (hasSdcard()) {
                    // Uses a file URI below Android N. On N and later a file URI handed to another
                    // app throws FileUriExposedException, so a FileProvider content URI is used
                    // instead.
                    imageUri = Uri.fromFile(photoFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(UploadHeadActivity.this, "com.example.administrator.workers.fileprovider", photoFile);
                    }
                    //Uri地址一定要申明为成员变量
                    Intent intentCamera = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentCamera, PHOTO_REQUEST_CAREMA);
                } else {
                    Toast.makeText(UploadHeadActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                    Log.e("asd", "设备没有SD卡");
                }
            }

            @Override
            public void denied() {
                Toast.makeText(UploadHeadActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Compresses the cropped image into a new file whose path is the getFilesDir() string, a
     * timestamp in the pattern yyyyMMdd_hhmmss and the suffix _.png. Two calls within the same
     * second produce the same name.
     */
    private File getBitmapFromUri(Uri uri) {
        // 读取uri所在的图片
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_hhmmss");
        String date = formatter.format(new Date());

        PicUtils.compress(getRealFilePath(uri), getFilesDir() + date + "_.png");
        File file = new File(getFilesDir() + date + "_.png");
        // 等待压缩后的文件生成
        while(true) {
            if (file.exists())
                break;
        }

        //删除剪切是产生的图片文件
        File tempFile = new File(cropImageUri.getPath());
        // The crop output is deleted once the compressed copy is on disk, so only the copy is
        // kept.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        return file;
    }

    //获取真实的图片路径（content类型和file类型）
    public String getRealFilePath(Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    protected void initData() {
        setText6_0();
        // Each tap builds a new dialog, centres it and registers this activity as its chooser.
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineAvatarDialog mineAvatarDialog = new MineAvatarDialog(UploadHeadActivity.this, R.style.Dialog);
                Window window = mineAvatarDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                mineAvatarDialog.show();
                mineAvatarDialog.getChoose(UploadHeadActivity.this);
            }
        });
        head_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An upload needs a chosen file. The request body is the token JSON from
                // VolleyUtil.bodyToken plus logo_base64; if building it throws, the progress
                // dialog is closed at once.
                if (myEntity.getFile() != null) {
                    loading = new Loading(UploadHeadActivity.this, R.style.CustomDialog);
                    loading.show();
                    try {
                        JSONObject obj = VolleyUtil.bodyToken(UploadHeadActivity.this);
                        obj.put("logo_base64", encodeBase64File(myEntity.getFile()));
                        uploadHeadPresenter.mbMem_logofile(UploadHeadActivity.this, obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loading.dismiss();
                    }
                    // Deletes the camera file right after the request is handed over, whether or
                    // not encoding succeeded.
                    try {
                        photoFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getInstance(UploadHeadActivity.this).setMessage("您还没有选择上传的图片!");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests tagged "updateHeadPath" on the app-wide RequestQueue, so no responses
        // are delivered after the screen stops.
        MutualApplication.getRequestQueue().cancelAll("updateHeadPath");
    }

    @Override
    protected void initView() {
        // Views are bound first and the presenter is attached after, so callbacks from the
        // presenter can reach this activity.
        ButterKnife.inject(this);
        uploadHeadPresenter = new UploadHeadPresenter();
        if (uploadHeadPresenter != null) {
            uploadHeadPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadHeadPresenter != null) {
            // Detaches the activity from the presenter when it is destroyed.
            uploadHeadPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_head;
    }
}
