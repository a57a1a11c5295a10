/*
 * Invite screen: builds an invite link from the stored user id, draws it as a QR code, and hands
 * the same link to the one-key share panel. The link field is rebuilt in both onCreate and
 * onResume, so showShare sends the same link the visible QR code encodes. A stored id of "-1" is
 * treated as logged out and only triggers a prompt; the QR code is still drawn for that id. The
 * detail text opens YaoqingDetailsActivity.
 */
package com.fennovio.nnjinfu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.utils.ShareUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 邀请好友
 * 
 */

@SuppressLint("NewApi")
public class YaoqingActivity extends Activity {
	private ImageView back,share_qrcode,yaoqing_headerimg;
	private Button btn;
	private TextView yaoqingactivity_detail;
	private ShareUtils share;
	private String user_id;
	private String deviceId;
	String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		share = new ShareUtils(this);
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		// The invite link carries the stored user id and feeds both the QR code and the share
		// panel. onResume builds both again for the current id.
		shareUrl = "http://www.app.example/Public/register/invite_userid/"+user_id;
		back = (ImageView) findViewById(R.id.yaoqingactivity_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//二维码生成
		share_qrcode = (ImageView) findViewById(R.id.share_qrcode);
      Bitmap bitmap = generateBitmap(shareUrl, 300, 300);//二维码宽高
      share_qrcode.setImageBitmap(bitmap);
		btn = (Button) findViewById(R.id.yaoqing_btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		yaoqingactivity_detail = (TextView) findViewById(R.id.yaoqingactivity_detail);
		yaoqingactivity_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YaoqingActivity.this, YaoqingDetailsActivity.class));
			}
		});
		yaoqing_headerimg = (ImageView) findViewById(R.id.yaoqing_headerimg);
		Glide.with(this).load(R.drawable.yqshare_bg).fitCenter().into(yaoqing_headerimg);;
	}

	/**
	 * 将string转化为二维码
	 */
	private Bitmap generateBitmap(String url, int width, int height) {
		QRCodeWriter writer = new QRCodeWriter();
		Map<EncodeHintType, String> hst = new HashMap<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix;
		try {
			// The UTF-8 hint lets non-ASCII characters in the link be encoded, and the writer
			// returns a matrix of the requested width and height.
			matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hst);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Set modules become black and clear ones white; RGB_565 drops the alpha byte,
					// so 0x00000000 shows as opaque black. Index example: x = 5, y = 2 at width
					// 300 lands at 2*300+5 = 605.
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0x00000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}

			// Stride equals width because the array holds rows back to back with no padding.
			return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Reached only when encoding fails; both callers pass this null straight to
		// setImageBitmap.
		return null;
	}

	/**
	 * Builds a fresh share panel on every click, using the shareUrl current at that moment for the
	 * title link, the main link and the site link.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("新手福利专享");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("拥抱监管、合规运营；新人注册送99红包，高息高收益。");
		oks.setImageUrl("http://www.app.example/data/avatar/no_avatar_middle.jpg");
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(shareUrl);
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("ShareSDK");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);

		oks.show(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		user_id = share.getShared("user_id");
		deviceId = share.getShared("deviceId");
		shareUrl = "http://www.app.example/Public/register/invite_userid/"+user_id;
		share_qrcode.setImageBitmap(generateBitmap(shareUrl, 300, 300));
		// Only a message is shown for "-1"; the screen stays open and the share button still
		// works.
		if (user_id.equals("-1")) {
			Toast.makeText(this, "请登录后操作", Toast.LENGTH_SHORT).show();
		} 
	}
}
