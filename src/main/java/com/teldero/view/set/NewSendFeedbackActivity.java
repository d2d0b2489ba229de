/*
 * Collects feedback text, a contact phone and an optional image, then hands them back to the
 * caller through setResult instead of sending them itself. Every edit to either text box is
 * written to SpCache, and initView restores those drafts on the next launch. The capture image
 * opens a chooser dialog whose buttons route back into onClick and start either the gallery
 * (request 100) or the camera (request 101). onActivityResult records the image path and keeps the
 * returned intent, so submitFeedback can reuse it as the result.
 */
package com.teldero.view.set;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.SpCache;
import com.teldero.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

public class NewSendFeedbackActivity extends BaseActivity implements View.OnClickListener
{

    @ViewInject(R.id.et_content)
    private EditText et_content;

    @ViewInject(R.id.et_content_phone)
    private EditText et_content_phone;

    @ViewInject(R.id.page_head_title)
    private TextView titleView;

    @ViewInject(R.id.feedback_send)
    private TextView feedback_send;

    @ViewInject(R.id.capture)
    private ImageView capture;

    /**
     * Draft value read from SpCache by loadSavedDraft; tapping send also overwrites the phone with
     * the current field text.
     */
    private String savedPhone;

    private String savedContent;

    private boolean isSent;

    /**
     * Last intent delivered by the gallery or camera; when it is set, submitFeedback puts the
     * result extras into it.
     */
    Intent intent;

    /**
     * File path of the chosen gallery picture or the saved camera JPEG; it stays null until one of
     * them succeeds, and its presence alone lets an empty text be submitted.
     */
    String imagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed_back);
        ViewUtils.inject(this);
        initView();

    }

    private void initView()
    {
        feedback_send.setOnClickListener(this);
        capture.setOnClickListener(this);
        titleView.setText(AppApplication.getApp().getString(R.string.suggest_feedback));
        // Drafts are loaded and applied before the watchers are added, so restoring them does not
        // trigger a save.
        loadSavedDraft();
        if (!TextUtils.isEmpty(savedPhone))
        {
            et_content_phone.setText(savedPhone);
        }
        if (!TextUtils.isEmpty(savedContent))
        {
            et_content.setText(savedContent);
        }


        et_content.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Saves on every change, so the stored draft follows the trimmed field text.
                saveContent();
            }
        });
        et_content_phone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                saveContactPhone();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.capture:
                showPhotoDialog();
                break;
            case R.id.feedback_send:
                savedPhone = et_content_phone.getText().toString().trim();
                submitFeedback();
                break;
            // The cancel case and the two picker cases come from views in the dialog built by
            // showPhotoDialog, which share this listener.
            case R.id.tv_cancel:
                DialogUtils.getInstance().dismissDialog();
                break;
            case R.id.iv_photo: //相机
                DialogUtils.getInstance().dismissDialog();
                try
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an output extra, the camera app returns only a small bitmap in the
                    // "data" extra, which onActivityResult reads.
                    startActivityForResult(intent, 101);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_images: //图片
                DialogUtils.getInstance().dismissDialog();
                Intent getIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //隐式启动Android系统内容管理系统，来获取相片
                startActivityForResult(getIntent, 100);
                break;

        }
    }


    private void showPhotoDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.head_edit, null);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ImageView iv_images = (ImageView) view.findViewById(R.id.iv_images);
        iv_photo.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_images.setOnClickListener(this);
        // The dialog is shown through the shared DialogUtils instance, which is why each choice
        // dismisses it through that same instance.
        DialogUtils.getInstance().showCoustomDialog(this, view);
    }

    private void submitFeedback()
    {
        // Rejects only when there is neither text nor an image; an image with empty text still
        // submits, and so does text without an image.
        if (imagePath == null && TextUtils.isEmpty(et_content.getText().toString().trim()))
        {
            ToastUtils.makeText(getResources().getString(R.string.feedbackactivity_feednull));
            return;
        }
        isSent = true;
        if (intent != null)
        {
            if (imagePath != null)
            {
                // values joins the trimmed content and phone with "&", so content "App hangs" and
                // phone "12345" give "App hangs&12345"; image=true is added only when imagePath is
                // set.
                setResult(Activity.RESULT_OK, intent.putExtra("values", et_content.getText().toString().trim() + "&" + et_content_phone.getText().toString().trim()).putExtra("image", true));
            } else
            {
                setResult(Activity.RESULT_OK, intent.putExtra("values", et_content.getText().toString().trim() + "&" + et_content_phone.getText().toString().trim()));
            }
            //没有选择图片
        } else
        {
            // With no picker intent the extras go on a fresh Intent, and since imagePath is only
            // set after an intent is stored, no image flag is sent on this path.
            setResult(Activity.RESULT_OK, new Intent().putExtra("values", et_content.getText().toString().trim() + "&" + et_content_phone.getText().toString().trim()));
        }
        // Leaves through onBackPressed only after the result has been set.
        this.onBackPressed();
    }

    private void saveContactPhone()
    {
        SpCache.getInstance(this, AppConstants.prefConfigFile).putString(AppConstants.prefFeedbackPhone, et_content_phone.getText().toString().trim());
    }

    private void saveContent()
    {
        SpCache.getInstance(this, AppConstants.prefConfigFile).putString(AppConstants.prefFeedbackContent, et_content.getText().toString().trim());

    }

    private void loadSavedDraft()
    {
        savedContent = SpCache.getInstance(this, AppConstants.prefConfigFile).getString(AppConstants.prefFeedbackContent);
        savedPhone = SpCache.getInstance(this, AppConstants.prefConfigFile).getString(AppConstants.prefFeedbackPhone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && null != intent)
        {
            // The returned intent is kept even if the lookup below fails, so a later submit still
            // reuses it as the result intent.
            this.intent = intent;
            Uri selectedImage = intent.getData(); //获取系统返回的照片的Uri
            String[] filePathColumn = {MediaStore.Images.Media.DATA};//从系统表中查询指定Uri对应的照片
            // Queries the MediaStore DATA column to turn the content Uri into a file path; a null
            // or empty cursor means the picture was not found, and imagePath is left unchanged.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst())
            {
                if (cursor != null)
                    cursor.close();
                ToastUtils.makeText("找不到图片,请检查图片是否存在");
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex); //获取照片路径
            imagePath = picturePath;
            cursor.close();
            try
            {
                ImageLoaderHelper.getInstance().loadSmallImage(capture, picturePath);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && null != intent)
        {
            this.intent = intent;
            //相机返回的Intent
            Bundle bundle = intent.getExtras();
            if (bundle == null)
            {
                ToastUtils.makeText("修改失败");
                return;
            }
            // The camera thumbnail replaces the capture icon and is then written as a full-quality
            // JPEG to AppFileUtils.getImageFile(), whose path becomes imagePath.
            Bitmap bitmap = (Bitmap) bundle.get("data");
            if (bitmap == null)
            {
                ToastUtils.makeText("获取图片失败,请重新选择");
            } else
            {
                capture.setImageBitmap(bitmap);
            }
            FileOutputStream fos = null;
            try
            {
                File file = null;
                file = AppFileUtils.getImageFile();
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                imagePath = file.getAbsolutePath();
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                // Flush and close run in finally so the stream is released whether compress
                // succeeded or threw.
                if (fos != null)
                    try
                    {
                        fos.flush();
                        fos.close();

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
            }

        }
    }
}
