/*
 * Shows and edits the user's profile: avatar, nickname, sex, birthday and the zfb account. Each
 * row opens a dialog or picker and sends the result to the presenter, and setSubmitEnabled redraws
 * every field from UserSession. The avatar passes through three activity results: request 1 takes
 * a camera photo and request 2 picks a gallery image. Both then lead to a crop under request 3,
 * after which the cropped file is decoded and uploaded as a Base64 string. photoUri is the state
 * shared across those steps.
 */
package com.jy.taofanfan.ui.mine.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpPresenter;
import com.android.libs.util.T;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.mine.contract.MineContract;
import com.jy.taofanfan.ui.mine.presenter.AccountPresenter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class PersonActivity extends MvpActivity implements MineContract.AccountView{

    private View fl_zfb;
    private View fl_birthday;
    private TextView tv_zfb,tv_birthday,tv_user_name,tv_sex,tv_account;
    private ImageView iv_head;

    private View fl_user_name;
    private View fl_sex;

    /**
     * Holds the last decoded cropped image, set under request 3 just before it is uploaded.
     */
    private Bitmap iconBitmap;
    /**
     * Points at the file the current camera or crop step writes to. takePhoto and cropPhoto set
     * it, and onActivityResult reads it back.
     */
    private Uri photoUri;

    private Uri createFileUri(File file){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            //通过FileProvider创建一个content类型的Uri
            return FileProvider.getUriForFile(getContext(),getPackageName()+".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Seeds the picker from the displayed birthday text, which setSubmitEnabled fills with either
     * the session value or the placeholder.
     */
    private void showBirthdayPicker(){
        String birthday = tv_birthday.getText().toString();
        int year,month,date;
        if(!"去完善".equals(birthday)){
            // The text is split on "-" as year, month and day, and DatePicker months are
            // zero-based. So "1990-7-15" opens at year 1990, month 6, day 15. The placeholder text
            // opens at 1 January 2000 instead.
            String[] numbers = birthday.split("-");
            year = Integer.parseInt(numbers[0]);
            month = Integer.parseInt(numbers[1]) - 1;
            date = Integer.parseInt(numbers[2]);
        }else{
            year = 2000;
            month = 0;
            date = 1;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            // The picked month is zero-based, so m+1 restores the calendar month: 15 July 1990
            // arrives as m=6 and is sent as "1990-7-15", a form the parser above can read back.
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                ((MineContract.AccountPresenter) getPresenter()).setBirthday(y+"-"+(m+1)+"-"+d);
            }
        }, year, month, date);
        // Limits the choice to today or earlier.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Asks for camera and storage permissions at runtime. The capture intent is launched from the
     * onGranted callback, and onDenied only shows a toast.
     */
    private void takePhoto(){
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent();
                        // The camera writes its full image to temp.jpg in the external cache.
                        // photoUri keeps that location so request 1 can hand it to the crop step.
                        photoUri = createFileUri(new File(getExternalCacheDir(), "temp.jpg"));
                        // These flags let the camera app read and write the content Uri that
                        // createFileUri returns on Android N and above.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setAction("android.media.action.IMAGE_CAPTURE");

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // Request code 1 is handled in onActivityResult by cropping the file at
                        // photoUri.
                        startActivityForResult(intent, 1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        T.show("授权失败,请同意授权");
                    }
                })
                .start();
    }

    private void pickPhoto(){
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 2 returns the picked image in data.getData(), which then
                        // goes to the crop step.
                        startActivityForResult(intent, 2);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        T.show("授权失败,请同意授权");
                    }
                })
                .start();
    }

    /**
     * The image is compressed to JPEG at quality 80 and Base64-encoded. DEFAULT mode breaks lines
     * every 76 characters. The string is then sent through setHeader.
     */
    public void uploadAvatar(Bitmap bitmap){
        //将bitmap压缩至字节数组输出流ByteArrayOutputStream
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

        //利用Base64将我们的字节数组输出流转换成String
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String byteString = Base64.encodeToString(byteArray, 0,byteArray.length,Base64.DEFAULT);

        ((MineContract.AccountPresenter) getPresenter()).setHeader(byteString);

    }

    /**
     * Launches the system crop action on the given image, asking for a 1:1 square scaled to 200 by
     * 200 pixels. With return-data false, the result is expected at EXTRA_OUTPUT, and photoUri is
     * reset to that file so request 3 reads the crop. The output is the same temp.jpg the camera
     * wrote, so a camera photo is replaced by its crop.
     */
    public void cropPhoto(Uri uri) {
        try {
            File outputImage = new File(getExternalCacheDir(), "temp.jpg");
            final Intent intent = new Intent("com.android.camera.action.CROP");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

            photoUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads the avatar and each profile field from UserSession, with fallback text for empty
     * values. The zfb row uses a different fallback from the others. The enabled flag only decides
     * whether a success toast is shown.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        ImageLoader.loadCircle(Glide.with(this),iv_head, UserSession.getInstance().getUserIconUrl(),R.drawable.icon_nologin_header);
        String displayName = UserSession.getInstance().getDisplayName();
        String sexText = UserSession.getInstance().getSexText();
        String birthday = UserSession.getInstance().getBirthday();
        String zfbAccount = UserSession.getInstance().getZfbAccount();

        // TextUtils.isEmpty treats null and "" alike. The birthday fallback is the exact text
        // showBirthdayPicker checks for when choosing its default date.
        displayName = TextUtils.isEmpty(displayName)?"去完善":displayName;
        zfbAccount = TextUtils.isEmpty(zfbAccount)?"马上绑定":zfbAccount;
        sexText = TextUtils.isEmpty(sexText)?"去完善":sexText;
        birthday = TextUtils.isEmpty(birthday)?"去完善":birthday;
        tv_zfb.setText(zfbAccount);
        tv_user_name.setText(displayName);
        tv_sex.setText(sexText);
        tv_birthday.setText(birthday);

        // initViews passes false, so the first fill shows no toast.
        if(enabled)
        T.show("更新成功");

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_person_set);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("个人设置");
        }

        // Choice 0 takes a photo, and any other choice picks from the gallery. Both end in the
        // crop and upload path in onActivityResult.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {"拍摄","从相册选择"};
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle("设置头像")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0){
                                    takePhoto();
                                }else{
                                    pickPhoto();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });

        fl_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getContext(),R.layout.dialog_input,null);
                // The positive button's listener captures input, so the typed text is read only
                // when the button is pressed.
                EditText input = view.findViewById(R.id.ed_input);
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle("设置昵称")
                        .setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MineContract.AccountPresenter) getPresenter()).setNickname(input.getText().toString());
                            }
                        }).show();
            }
        });

        fl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {"男", "女"};

                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle("设置性别")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            // setSex receives the tapped item index: 0 for the first option and 1
                            // for the second.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MineContract.AccountPresenter) getPresenter()).setSex(which);
                            }
                        })
                        .create()
                        .show();
            }
        });

        fl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getContext(),R.layout.dialog_input,null);
                EditText input = view.findViewById(R.id.ed_input);
                // Uses the same input dialog layout as the nickname row, with a hint added.
                input.setHint("用于返利提现");
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle("填写支付宝账号")
                        .setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MineContract.AccountPresenter) getPresenter()).setAliAccount(input.getText().toString());
                            }
                        }).show();
            }
        });

        fl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        // The account label is set only here; setSubmitEnabled does not touch it.
        tv_account.setText(UserSession.getInstance().getAccount());
        setSubmitEnabled(false);
    }



    protected MineContract.AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, gallery or crop step ends the
     * avatar flow without any message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {// 如果返回码是可以用的
            switch (requestCode) {
                case 1://调用相机拍照后
                    // Uses the photoUri stored before the camera launched, because the camera
                    // writes to EXTRA_OUTPUT and data may carry no image.
                    cropPhoto(photoUri);
                    break;
                case 2: // 调用系统相册后
                    cropPhoto(data.getData());
                    break;
                case 3:
                    try {
                        // photoUri now points at the crop output, so this decodes the cropped
                        // image. A read failure is only printed, and nothing is uploaded.
                        iconBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                        uploadAvatar(iconBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
