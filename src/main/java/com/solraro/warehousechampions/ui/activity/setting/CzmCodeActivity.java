/*
 * Shows a shareable code image and offers two actions from a menu opened by title bar index 2:
 * sharing through the OnekeyShare sheet, or saving the image as a PNG in a picture folder on
 * external storage. The menu's item index goes through handleSheetItemClick to showShare or
 * SaveImageToSysAlbum. During sharing, a callback adjusts the parameters for some platforms,
 * including a local copy of an asset made by getAssetsCacheFile. While the activity is alive it
 * stays in the system listener container, and event 20000 finishes it.
 */
package com.solraro.warehousechampions.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description 仓佐盟二维码的分享
 *
 */
public class CzmCodeActivity extends Activity implements TitleBarClickListener, AppSystemEventListener{
	private TitleBarView mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_czmcode_layout);
		
		mTitleBar = (TitleBarView)this.findViewById(R.id.title_bar);
		mTitleBar.setTitleBarText(this.getResources().getString(R.string.app_name));
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBar.setTitleBarrightImageView(getResources().getDrawable(R.drawable.btn_more_selector));
		mTitleBar.setListener(this);
		TextView reminder = (TextView) findViewById(R.id.reminder);
		// The builder copies the reminder text as a plain string, so spans are applied to this
		// copy and then written back with setText.
		SpannableStringBuilder style=new SpannableStringBuilder(reminder.getText().toString());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#c30d23"));
		// Colors the characters at indices 2, 3 and 4; end index 5 is exclusive, and
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored. The reminder text
		// needs at least five characters, or setSpan throws IndexOutOfBoundsException.
		style.setSpan(colorSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		reminder.setText(style);
	}
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1: {
			finish();
			break;
		}
		case 2: {
			// Menu item labels come from the setting_czmcode array; because the dialog is not
			// cancelable and ignores outside touches, the back key and taps outside it do not
			// dismiss it.
			String[] moreItems = this.getResources().getStringArray(R.array.setting_czmcode);
			new ActionSheetDialog(this).builder().setTitle(getResources()
					.getString(R.string.select_text)).setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem(moreItems, ActionSheetDialog.SheetItemColor.Orange,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									handleSheetItemClick(which);
								}
							}).show();
			break;
		} 
		default:
			break;
		}
		
	}

	/**
	 * Index 1 shares and index 2 saves; any other index, including 0, does nothing.
	 */
	private void handleSheetItemClick(int index) {
		switch (index) {
		case 1: {
			this.showShare();
			break;
		}
		case 2: {
			this.SaveImageToSysAlbum();
			break;
		}
		default:
			break;
		}
	}
	
	private void showShare() {
		 // The SDK is initialized on each share, before the OnekeyShare object is configured.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		    //关闭sso授权
		    oks.disableSSOWhenAuthorize(); 
		 // title标题
		 oks.setTitle(getResources().getString(R.string.czmcode_title_text));
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(getResources().getString(R.string.czmcode_url_text));
		oks.setText(this.getResources().getString(R.string.czmcode_content_text));
		// Default image for every platform, given as the remote K_SHAREPIC_URL; the callback below
		// may replace it with a local path.
		oks.setImageUrl(GlobalSettingParameter.K_SHAREPIC_URL);
		 oks.setUrl(this.getResources().getString(R.string.czmcode_url_text));
		 // site是分享此内容的网站名称
		    oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		    oks.setSiteUrl(this.getResources().getString(R.string.czmcode_url_text));
		// Called for the platform the user picks, before sending; it can overwrite fields of
		// paramsToShare for that platform only.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				System.out.println(platform.getName().toString());
				if ("SinaWeibo".equals(platform.getName())) {
					// For the platform named SinaWeibo, the asset czm_code.png is copied into the
					// cache directory and its local path is set as the image.
					String path = getAssetsCacheFile(CzmCodeActivity.this.getApplicationContext(), "czm_code.png");
					paramsToShare.setImagePath(path);
				}
				if ("ShortMessage".equals(platform.getName())
						|| "SinaWeibo".equals(platform.getName())) {
					// For the two named platforms, the text is the content string with the URL
					// string appended directly, with no separator.
					paramsToShare.setText(getResources().getString(R.string.czmcode_content_text) + getResources().getString(R.string.czmcode_url_text));
				}
				
			}
		});
		 // 启动分享GUI
		 oks.show(this);
		
	}
	/** 
     * 将assets中的内容copy到 cache目录
     * @param context
     * @param fileName assets下的文件名
     * @return cache目录下的文件
     */  
    public  String getAssetsCacheFile(Context context, String fileName){  
        // The cache file takes the asset's name, so each call overwrites the same file. On
        // IOException the stack trace is printed and the path is still returned, so the file may
        // be missing or only partly written.
        File cacheFile = new File( context.getCacheDir( ), fileName);  
        try{  
        InputStream inputStream = context.getAssets( ).open(fileName);  
        try{  
            FileOutputStream outputStream = new FileOutputStream(cacheFile);  
            try{  
                byte [ ] buf = new byte[1024];  
                int len;  
                // read returns -1 at end of stream, which ends the loop; each pass copies up to
                // 1024 bytes, and the nested finally blocks close the output first and then the
                // input.
                while((len = inputStream.read(buf)) > 0){  
                    outputStream.write(buf, 0, len);  
                }  
            }  
            finally {  
                outputStream.close( );  
            }  
        }  
        finally {  
            inputStream.close( );  
        }  
        }catch(IOException e){  
            e.printStackTrace();  
        }  
        return cacheFile.getAbsolutePath( ); 
    } 

    private void SaveImageToSysAlbum() {
    	// Decodes the bundled czm_code drawable; the bitmap is re-encoded below rather than copied
    	// as the original file.
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.czm_code);//利用decodeResource（)方法构建bitmap对象
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality value 100 has no effect on the output.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	byte [] mContent = baos.toByteArray();
    	//这里文件放在sdcard的picture文件夹下，可以让这个文件显示在sd卡的图片中
    	File file = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture/");
    	if (! file.isFile()) {
    		 file.mkdir();
    	     
    	}
		// The file name is fixed, so each save overwrites the previous image.
		File urlImage = new File(file, "warehousecode.png");
		try {
			FileOutputStream fos = new FileOutputStream(urlImage);
			try {
			fos.write(mContent, 0, mContent.length);//将已经构建好的图片数据写到外部文件中
			fos.flush();
			// The media scanner broadcast asks the system to index the new file so gallery apps
			// can list it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(urlImage);
			intent.setData(uri);
			sendBroadcast(intent);
			// The toast shows the save_success string followed by the file's path, which
			// File.toString provides.
			ToastUtil.showToast(this, getResources().getString(R.string.save_success) + urlImage);
			} finally {
				// The stream is closed even if the write fails; exceptions are only printed, so a
				// failed save shows no toast.
				fos.close();//关闭文件输出流
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();//打印异常信息
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		case 20000: {
			this.finish();
			break;
		}
		default:
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Added on every resume; removal happens only in onDestroy.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
	}
	
}
