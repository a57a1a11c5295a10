/*
 * Hosts the app's four bottom tabs. Each tab's fragment is created the first time it is chosen,
 * added to Fragment_Group and kept afterwards. Switching first resets every tab's text and icon
 * and hides all created fragments, then highlights the chosen tab and adds or shows its fragment.
 * The onClick method and three FragmentCallBack methods all follow this sequence. At startup the
 * server's version is compared with the installed versionName. A mismatch offers an APK download
 * with a progress notification, and the file is installed only if its package name and signatures
 * match the installed app. The back key opens an exit confirmation dialog.
 */
package com.fennovio.nnjinfu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.HttpModle.HttpModle;
import com.example.callback.FragmentCallBack;
import com.example.fragment.LicaiFragment;
import com.example.fragment.MainFragment;
import com.example.fragment.SetFragment;
import com.example.fragment.YonghuFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		FragmentCallBack {

	private RelativeLayout r1, r2, r3, r4;//底部按钮

	private TextView t1, t2, t3, t4;//底部按钮文本
	private ImageView iv1, iv2,iv3,iv4;
	private FragmentManager fm;
	// Shared by every method that edits fragments. Each one begins a new transaction and stores it
	// here before use.
	private FragmentTransaction ft;// fragment管理

	// Each tab fragment stays null until its tab is first selected. After that it is reused and
	// only hidden or shown.
	private MainFragment mainf;
	private LicaiFragment licaifragment;
	private YonghuFragment yonghufragment;
	private SetFragment setfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: initView adds and tracks the tab fragments itself.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		// With false, the version check prompts only when the server's version differs. Nothing is
		// said when they match.
		checkVersion(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		fm = getSupportFragmentManager();
		// This runs before the tab views are looked up, which works because switchFragment uses
		// only the FragmentManager.
		switchFragment(R.id.main_main);// 默认显示做主页

		r1 = (RelativeLayout) findViewById(R.id.main_main);
		r2 = (RelativeLayout) findViewById(R.id.main_LiCai);
		r3 = (RelativeLayout) findViewById(R.id.main_Yonghu);

		r4 = (RelativeLayout) findViewById(R.id.main_Set);

		t1 = (TextView) findViewById(R.id.main_main_tv);
		t2 = (TextView) findViewById(R.id.main_Licai_tv);
		t3 = (TextView) findViewById(R.id.main_yonghu_tv);
		t4 = (TextView) findViewById(R.id.main_set_tv);

		iv1 = (ImageView) findViewById(R.id.main_main_iv);
		iv2 = (ImageView) findViewById(R.id.main_Licai_iv);
		iv3 = (ImageView) findViewById(R.id.main_yonghu_iv);
		iv4 = (ImageView) findViewById(R.id.main_set_iv);

		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		r3.setOnClickListener(this);
		r4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ft = fm.beginTransaction();

		switch (v.getId()) {
		case R.id.main_main:
			// clearColor hides every fragment in its own committed transaction before
			// switchFragment commits the show or add, so only the chosen fragment stays visible.
			clearColor();
			t1.setTextColor(getResources().getColor(R.color.appcolor));
			iv1.setImageResource(R.drawable.bottomico011);
			switchFragment(R.id.main_main);
			break;

		case R.id.main_LiCai:
		
			
			clearColor();
			t2.setTextColor(getResources().getColor(R.color.appcolor));
			iv2.setImageResource(R.drawable.bottomico022);
			switchFragment(R.id.main_LiCai);
			
			break;
		case R.id.main_Yonghu:
		
			
			clearColor();
			t3.setTextColor(getResources().getColor(R.color.appcolor));
			iv3.setImageResource(R.drawable.bottomico033);
			switchFragment(R.id.main_Yonghu);

			break;
		case R.id.main_Set:
			
			clearColor();
			t4.setTextColor(getResources().getColor(R.color.appcolor));
			iv4.setImageResource(R.drawable.bottomico044);
			switchFragment(R.id.main_Set);
		
			break;
		default:
			break;

		}
	}

	// Resets all four tabs to the unselected color and plain icons, then hides the tab fragments.
	private void clearColor() {
		t1.setTextColor(getResources().getColor(R.color.main_div_textun));
		t2.setTextColor(getResources().getColor(R.color.main_div_textun));
		t3.setTextColor(getResources().getColor(R.color.main_div_textun));
		t4.setTextColor(getResources().getColor(R.color.main_div_textun));
		
		iv1.setImageResource(R.drawable.bottomico01);
		iv2.setImageResource(R.drawable.bottomico02);
		iv3.setImageResource(R.drawable.bottomico03);
		iv4.setImageResource(R.drawable.bottomico04);
		goneFragment();
	}

	// Null checks skip tabs that were never opened, since their fragments do not exist yet.
	private void goneFragment() {
		ft = fm.beginTransaction();
		if (mainf != null) {
			ft.hide(mainf);
		}
		if (licaifragment != null) {
			ft.hide(licaifragment);
		}
		if (yonghufragment != null) {
			ft.hide(yonghufragment);
		}
		if (setfragment != null) {
			ft.hide(setfragment);
		}
		ft.commit();
	}

	// 切换fragment
	private void switchFragment(int id) {
		ft = fm.beginTransaction();

		if (id == R.id.main_main) {
			Log.i("main_main", "main_main");
			if (mainf == null) {
				mainf = new MainFragment();
				ft.add(R.id.Fragment_Group, mainf);
			} else {
				ft.show(mainf);
			}

		} else if (id == R.id.main_LiCai) {
			if (licaifragment == null) {
				licaifragment = new LicaiFragment();
				ft.add(R.id.Fragment_Group, licaifragment);
			} else {
				ft.show(licaifragment);
			}
		} else if (id == R.id.main_Yonghu) {
			if (yonghufragment == null) {
				yonghufragment = new YonghuFragment();
				ft.add(R.id.Fragment_Group, yonghufragment);
			} else {
				ft.show(yonghufragment);
			}
		} 
		else if (id == R.id.main_Set) {
			if (setfragment == null) {
				setfragment = new SetFragment();
				ft.add(R.id.Fragment_Group, setfragment);
			} else {
				ft.show(setfragment);
			}
		} 

		ft.commit();

	}

	// 退出程序提示框
	protected void dialog() {
		// The dialog is shown first so that its window exists, then its content is replaced with
		// the custom out_dialog layout.
		AlertDialog dia =new AlertDialog.Builder(this).create();
		dia.show();
		Window win = dia.getWindow();
		win.setContentView(R.layout.out_dialog);
		TextView queding=(TextView) win.findViewById(R.id.dialog_out_queding);
		TextView quxiao=(TextView) win.findViewById(R.id.dialog_out_quxiao);
		
		TextView title=(TextView) win.findViewById(R.id.dialog_out_title);
		TextView content=(TextView) win.findViewById(R.id.dialog_out_content);
		
		title.setText("退出程序");
		content.setText("确定要退出程序吗？");
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming closes the dialog and then finishes this activity. Cancelling only
				// closes the dialog.
				dia.dismiss();
                finish();
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press opens the dialog, and auto-repeats are ignored.
		// super.onKeyDown is never called, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			dialog();
		}
		return false;
	}

	@Override
	public void HuiyuanCallback() {
		clearColor();
		t3.setTextColor(getResources().getColor(R.color.appcolor));
		iv3.setImageResource(R.drawable.bottomico033);
		switchFragment(R.id.main_Yonghu);
	}

	@Override
	public void ToubiaoCallback() {
		clearColor();
		t2.setTextColor(getResources().getColor(R.color.appcolor));
		iv2.setImageResource(R.drawable.bottomico022);
		switchFragment(R.id.main_LiCai);
		
	}

	@Override
	public void SetCallback() {
		clearColor();
		t4.setTextColor(getResources().getColor(R.color.appcolor));
		iv4.setImageResource(R.drawable.bottomico044);
		switchFragment(R.id.main_Set);		
	}
	

	// 检查服务器版本，与本地版本不同时提示更新；tellLatest 时相同版本也提示（设置页的检验更新）
	public void checkVersion(final boolean tellLatest){
		

		
		// xUtils HttpUtils with a 1000 ms timeout, posting to the version endpoint with no
		// parameters.
		HttpUtils utils=new HttpUtils(1000);  
		 utils.send(HttpRequest.HttpMethod.POST, HttpModle.BanbenUrl, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
							
				try {
					JSONObject object=new JSONObject(responseInfo.result);
				
					
					try {
						
						// Any difference counts as an update, including a lower server version.
						// For example, "1.2" against "1.3" prompts. A missing "v" gives an empty
						// string, which also differs from any versionName and so prompts too.
						if(!object.optString("v").equals(getVersionName())){
									
							showDialog();
							
						}else if(tellLatest){
							Toast.makeText(MainActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {

						e.printStackTrace();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Failures are ignored, so an unreachable server shows nothing.
			@Override
			public void onFailure(HttpException error, String msg) {

				
			}
		});
	}
	
	// Reads versionName from the PackageManager entry for this app's own package.
	private String getVersionName() throws Exception { 
        // 获取packagemanager的实例 
        PackageManager packageManager = getPackageManager(); 
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 
                0); 
        return packInfo.versionName; 
	}
	
	// Downloads the update APK and reports progress in notification 0. Each progress call rebuilds
	// the same builder and re-posts it, so the one notification is updated in place.
	public void show_progress(){  
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(this); //构造builder对象  
		//设置smallIcon  
		builder.setSmallIcon(R.drawable.icon_launcher);  
		//设置LargeIcon  
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.icon_launcher));  
		//内容标题  
		builder.setContentTitle("下载安装包");  
		//内容文本  
		builder.setContentText("下载进度");  
		HttpUtils util=new HttpUtils();
		// update() looks for nnjinfu.apk under the external storage root, so the download goes
		// there.
		util.download(HttpModle.DownloadUrl, new File(Environment.getExternalStorageDirectory(), "nnjinfu.apk").getPath(), new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// On success a sound-only notification replaces the progress one. The installer is
				// then started, and cancelAll removes the notification right away.
				Notification notification= builder.build();   
				notification.defaults =Notification.DEFAULT_SOUND;
				manager.notify(0, notification);  
				update();
				manager.cancelAll();  
			}		
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				System.out.println(total+"#########"+current);
				 // The progress bar's maximum is total and its position is current, in a
				 // determinate style.
				 builder.setProgress((int)total, (int)current, false);  
				 manager.notify(0, builder.build());  

			}
			
		});
	}  
	
	
     // 安装下载好的安装包
     void update(){
    	 
    	 // The path must match the one show_progress downloads to.
    	 File apk = new File(Environment.getExternalStorageDirectory(),"nnjinfu.apk");
    	 // An APK that fails the package-name or signature check is never handed to the installer.
    	 if (!matchesInstalledSignature(apk)) {
    		 Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
    		 return;
    	 }
    	 // ACTION_VIEW with the package-archive MIME type opens the system installer for the file.
    	 Intent intent = new Intent(Intent.ACTION_VIEW);
    	 intent.setDataAndType(Uri.fromFile(apk),
    	 "application/vnd.android.package-archive" );
    	 startActivity(intent); 
     }

     // 安装包须与当前应用包名和签名一致
     private boolean matchesInstalledSignature(File apk) {
    	 try {
    		 PackageManager pm = getPackageManager();
    		 PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    		 if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
    			 return false;
    		 }
    		 PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    		 return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    	 } catch (PackageManager.NameNotFoundException e) {
    		 return false;
    	 }
     }
	
     // Uses the exit dialog's layout, but its title and content are not set here. Confirming
     // starts the download and then closes the dialog.
     private void showDialog(){
     	
     	AlertDialog dia=new AlertDialog.Builder(this).create();
     	dia.show();
     	Window win= dia.getWindow();
     	win.setContentView(R.layout.out_dialog);
     	
     	TextView queding=(TextView) win.findViewById(R.id.dialog_out_queding);
     	TextView quxiao=(TextView) win.findViewById(R.id.dialog_out_quxiao);
     	
     	queding.setOnClickListener(new View.OnClickListener() {
     		
     		
 			@Override
 			public void onClick(View v) {
                  show_progress();
                  dia.dismiss();
 				
 			}
 		});
     	
     	quxiao.setOnClickListener(new View.OnClickListener() {
     		
 			@Override
 			public void onClick(View v) {
 	
 				dia.cancel();
 				
 			}
 		});

     	
     
     }

	@Override
	public void LogOutCallback() {
		// Only the main fragment is dropped. The other tab fragments are kept as they are.
		Log.i("MainAC-LogOutCallback:", "LogOutCallback");
		// The next switch to the main tab creates and adds a new MainFragment in its place.
		if (mainf != null) {
			fm.beginTransaction().remove(mainf).commit();
		}
		mainf=null;
	}
	
}
