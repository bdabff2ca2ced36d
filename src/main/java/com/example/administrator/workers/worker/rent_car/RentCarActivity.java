/*
 * Lets the user post a rental listing with a city, a vehicle type, a text and up to nine photos.
 * Taps on the address and type rows open LocationActivity (request 1001) and CarChooseTypeActivity
 * (request 1002), and their results fill city and typeid. Photos come from the gallery or the
 * camera through MineAvatarDialog. Each one is compressed into an app file and put into list ahead
 * of a trailing add tile. The submit button checks the fields, Base64-encodes every photo file
 * into a JSON body and hands it to RentCarPresenter. Any pending "release" request is cancelled in
 * onStop.
 */
package com.example.administrator.workers.worker.rent_car;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.example.administrator.workers.common.util.Loading;
import com.example.administrator.workers.common.util.PicUtils;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.common.view.MyGridView;
import com.example.administrator.workers.worker.job_want.LocationActivity;
import com.example.administrator.workers.worker.rent_car.adapter.AddJournalAdapter;
import com.example.administrator.workers.worker.rent_car.presenter.RentCarPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentCarActivity extends BaseActivity implements MineAvatarDialog.BackChoose {

    /**
     * Camera and gallery request codes. The pickers use the literals 1001 and 1002, which must
     * stay distinct from these.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;
    @InjectView(R.id.address)
    LinearLayout address;
    @InjectView(R.id.gridview)
    MyGridView gridview;
    @InjectView(R.id.add)
    TextView add;
    @InjectView(R.id.choose)
    LinearLayout choose;
    @InjectView(R.id.cityText)
    TextView cityText;
    @InjectView(R.id.typeText)
    TextView typeText;
    @InjectView(R.id.content)
    EditText content;
    /**
     * 0 means one picked image that is compressed but not added to list. 1, set when the add tile
     * is tapped, means photos go into list. Nothing resets it to 0.
     */
    private int type = 0;
    private AddJournalAdapter addJournalAdapter;
    /**
     * Holds the photos as type 0 entries plus one type 1 add tile, which initData appends first
     * and which stays last until the list is full.
     */
    private List<MyEntity> list = new ArrayList<>();
    /**
     * Free photo slots, used as the multi-selector's limit. It starts at 9, drops by one per
     * camera shot, is recomputed after a gallery pick and rises in delete().
     */
    private int number = 9;
    private Uri imageUri;
    /**
     * Set in camera() before launching, so onActivityResult can rebuild the Uri of the shot the
     * camera wrote.
     */
    private File tempFile;
    private RentCarPresenter rentCarPresenter;
    private Loading loading;
    /**
     * Starts as "1", the first row of CarChooseTypeActivity, so a listing submitted without
     * picking a type uses that category.
     */
    private String typeid = "1";
    /**
     * Seeded from the user's uid in initData and replaced by the location picker's id. The submit
     * check calls isEmpty on it directly.
     */
    private String city;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode", requestCode + "----" + resultCode);
        // Results other than RESULT_CANCELED are handled. With type 0 the single Uri comes from
        // data.getData(), and with type 1 the multi-selector returns a list of paths.
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode != Activity.RESULT_CANCELED) {
            if (hasSdcard()) {
                if (type == 0) {
                    Uri uri = data.getData();
                    getBitmapFromUri(uri, type, 0);
                } else {
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // The 10 allows for the add tile still in list. Example: list holds only the
                    // tile (size 1) and 3 paths come back, so number = 10 - 1 - 3 = 6, which is 9
                    // minus the 3 photos.
                    number = 10 - list.size() - mSelectPath.size();
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        // Each path gets its own index, which keeps the compressed file names
                        // apart when several are made within the same second.
                        getBitmapFromUri(Uri.parse(mSelectPath.get(i)), type, i);
                    }
                }
            } else {
                Toast.makeText(this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode != Activity.RESULT_CANCELED) {
            if (hasSdcard()) {
                Uri uri = Uri.fromFile(tempFile);
                if (type == 1) {
                    // A camera shot uses a slot only when it goes into list. Gallery picks
                    // recompute number above instead.
                    number--;
                }
                getBitmapFromUri(uri, type, 0);
            } else {
                ToastUtil.getInstance(this).setMessage("未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == 1001) {
            // A cancelled or failed pick returns early and keeps the earlier city and text.
            if (resultCode != Activity.RESULT_OK)
                return;
            if (data != null) {
                city = data.getStringExtra("test");
                cityText.setText(data.getStringExtra("name"));
            }

        } else if (requestCode == 1002) {
            // Uses the same "test"/"name" keys that CarChooseTypeActivity sets.
            if (resultCode != Activity.RESULT_OK)
                return;
            if (data != null) {
                typeid = data.getStringExtra("test");
                typeText.setText(data.getStringExtra("name"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将文件转化为字符串，采用Base64算法
     */
    public String encodeBase64File(File file) throws Exception {
        // Reads the whole file into one buffer sized by file.length() and encodes it with
        // Base64.DEFAULT, which inserts line breaks into the output string.
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    public void success() {
        // Hides the dialog that the submit click showed with loading.show().
        dismiss();
        ToastFinishUtil.getInstance(this).setMessage("提交成功!");
    }


    //判断是否有SD卡的方法
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void isChoose(boolean choose) {
        // The dialog's answer: true opens the gallery and false opens the camera.
        if (choose) {
            gallery();
        } else {
            camera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley does not deliver responses for cancelled requests, so an upload still in flight
        // reports nothing once the screen has stopped.
        MutualApplication.getRequestQueue().cancelAll("release");
    }

    /**
     * 激活系统图库，选择一张图片
     */
    public void gallery() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestPermissions(this, permissions, new RequestPermissionCallBack() {

            @Override
            public void granted() {
                // With type 1 the multi-selector is capped at number, so it never offers more than
                // the free slots. With type 0 the system picker returns a single image.
                if (type == 1) {
                    Intent intent = new Intent(RentCarActivity.this, MultiImageSelectorActivity.class);
                    // whether show camera
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // max select image amount
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, number);
                    // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else {
                    // 激活系统图库，选择一张图片
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            }

            @Override
            public void denied() {
                Toast.makeText(RentCarActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * 拍照获取图片
     */
    public void camera() {
        // tempFile is set here, before permissions are asked, because onActivityResult reads it
        // after the camera returns. The name comes from the current time to the second, in the
        // external storage root.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        String date = sDateFormat.format(new Date());
        tempFile = new File(Environment.getExternalStorageDirectory(),
                date + ".jpg");
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(this, permissions, new RequestPermissionCallBack() {

            @Override
            public void granted() {
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(tempFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        imageUri = FileProvider.getUriForFile(RentCarActivity.this, "com.example.administrator.workers.fileprovider", tempFile);
                    }
                    Intent intentCamera = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    }
                    intentCamera.setAction("android.media.action.IMAGE_CAPTURE");
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intentCamera, PHOTO_REQUEST_CAREMA);
                } else {
                    Toast.makeText(RentCarActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                    Log.e("asd", "设备没有SD卡");
                }
            }

            @Override
            public void denied() {
                Toast.makeText(RentCarActivity.this, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * 从Uri中加载图片
     */
    public void getBitmapFromUri(Uri uri, int type, int index) {
        Log.d("饼干", uri.getPath());
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");
        String date = sDateFormat.format(new Date());
        // The same name string is built twice, for PicUtils.compress and for the File below. Both
        // must stay identical, or the wait that follows never sees the file.
        PicUtils.compress(getRealFilePath(uri), getFilesDir() + "P" + type + index + "_" + date + "_" + ".png");
        File file = new File(getFilesDir() + "P" + type + index + "_" + date + "_" + ".png");
        // wait until the compressed file has been written
        while (true) {
            if (file.exists()) {
                break;
            }
        }
        // Only list photos are stored. Below nine entries the photo goes just before the trailing
        // tile, so [photo, tile] becomes [photo, new, tile]. At nine entries the last slot is
        // removed and the photo appended, so list never grows past nine, and the tile leaves when
        // the ninth photo arrives.
        if (type == 1) {
            if (list.size() == 9) {
                list.remove(8);
                MyEntity bean = new MyEntity();
                bean.setType(0);
                bean.setUri(uri);
                bean.setFile(file);
                list.add(bean);
            } else {
                MyEntity bean = new MyEntity();
                bean.setType(0);
                bean.setUri(uri);
                bean.setFile(file);
                list.add(list.size() - 1, bean);
            }
        }
        // The adapter is notified even for type 0, when nothing was added.
        setDate();
    }

    public void delete() {
        // Only the free-slot count rises here; list itself is not changed by this method.
        number++;
    }

    public void setDate() {
        addJournalAdapter.notifyDataSetChanged();
    }

    /**
     * 处理Uri形式为content的文件path
     */
    @SuppressWarnings("deprecation")
    public String getRealFilePath(Uri uri) {
        if (null == uri) return null;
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

    public void dismiss() {
        loading.dismiss();
    }

    @Override
    protected void initData() {
        setText6_0();
        // The uid and nickname stand as the city until the location picker returns.
        city = UserInfoUtil.getInstance().getUser(this).getUid();
        cityText.setText(UserInfoUtil.getInstance().getUser(this).getNickname());
        setTitle("我要出租");
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("type", "5");
                i.setClass(RentCarActivity.this, LocationActivity.class);
                startActivityForResult(i, 1001);
            }
        });
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Type "1" makes CarChooseTypeActivity name RentCarActivity in its result instead
                // of UserCarActivity.
                i.putExtra("type", "1");
                i.setClass(RentCarActivity.this, CarChooseTypeActivity.class);
                startActivityForResult(i, 1002);
            }
        });
        loading = new Loading(this, R.style.CustomDialog);
        // This type 1 entry is the add tile. getBitmapFromUri inserts photos before it.
        MyEntity myEntity = new MyEntity();
        myEntity.setType(1);
        list.add(myEntity);
        addJournalAdapter = new AddJournalAdapter(this, list);
        gridview.setAdapter(addJournalAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the source dialog, and taps on photos do nothing.
                // Setting type to 1 makes the coming results go into list.
                if (list.get(position).getType() == 1) {
                    type = 1;
                    final MineAvatarDialog dialog = new MineAvatarDialog(RentCarActivity.this, R.style.Dialog);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.show();
                    dialog.getChoose(RentCarActivity.this);
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order city, type, text, and only the first empty one is
                // reported.
                if (city.isEmpty()) {
                    ToastUtil.getInstance(RentCarActivity.this).setMessage("请选择城市!");
                } else if (typeid.isEmpty()) {
                    ToastUtil.getInstance(RentCarActivity.this).setMessage("请选择出租类型!");
                } else if (content.getText().toString().trim().isEmpty()) {
                    ToastUtil.getInstance(RentCarActivity.this).setMessage("请填写出租内容!");
                } else {
                    loading.show();
                    try {
                        // The body starts from the token fields that VolleyUtil adds. It then gets
                        // classi "3", the chosen category, the trimmed text and the city.
                        JSONObject jsonObject = VolleyUtil.bodyToken(RentCarActivity.this);
                        jsonObject.put("classi", "3");
                        jsonObject.put("category", typeid);
                        jsonObject.put("content", content.getText().toString().trim());
                        jsonObject.put("city", city);
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            // The add tile (type 1) has no file and is skipped. A photo that fails
                            // to encode is logged and left out, and the request is still sent with
                            // the rest.
                            if (list.get(i).getType() == 0) {
                                try {
                                    jsonArray.put(encodeBase64File(list.get(i).getFile()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        jsonObject.put("img", jsonArray);
                        rentCarPresenter.release(RentCarActivity.this, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        // Attaching here pairs with detachView in onDestroy.
        rentCarPresenter = new RentCarPresenter();
        if (rentCarPresenter != null) {
            rentCarPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rentCarPresenter != null) {
            rentCarPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent_car;
    }
}
