/*
 * Builds and launches shares to QQ, QZone, WeChat friends and WeChat Moments through one static
 * social-service controller, and also offers an SMS compose intent. The screen method registers
 * SSO handlers and per-platform content on mController, sets which platforms the share panel
 * lists, then opens that panel itself. circleDetailShare and shareApp do the same setup but open
 * no panel. The Share* methods each fill one platform's content and post it directly, logging any
 * completion code other than 200. Screenshot variants capture the Activity's decor view, pass it
 * through getCuteStatusBarBmp and keep it in the static bmp, so any path that casts ctx needs an
 * Activity.
 */
package com.cyravan.superstudent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cyravan.superstudent.R;
import com.ymr.common.util.ToastUtils;

public class UtilsShare {

	private final static String TAG = "UtilsShare";

	/**
	 * Last screenshot or decoded resource image. Each screenshot or resource share overwrites it,
	 * and screen reads it for every platform's content after capturing.
	 */
	static Bitmap bmp;
	/**
	 * Launcher icon that screen decodes when isImageLogo is set; the per-platform blocks later in
	 * the same call read it.
	 */
	static Bitmap bmplogo;
	/**
	 * Single controller shared by every method, so content and platform settings written by one
	 * call stay on it until a later call replaces them.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	
	/**
	 * Gates the WeChat friend content in screen; while it holds its initial false, only the
	 * Moments handler and content are set up there.
	 */
	static boolean isweixinshow = false;
	
	/**
	 * 截屏分享
	 */
	public static void screen(Context ctx,boolean isImageShow,boolean isCuteImage,String Content,String Url,String Title,
			                  boolean isImageLogo) {
		if(isImageLogo){
			bmplogo = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
			mController.setShareMedia(new UMImage((Activity) ctx,bmplogo));//设置分享图片
		}
		
		if(isImageShow){
			// ctx is cast to Activity here and throughout, so passing any other Context type
			// throws ClassCastException.
			View view = ((Activity) ctx).getWindow().getDecorView();	     
			// Destroying the old cache before enabling it makes getDrawingCache render the current
			// screen rather than hand back an earlier capture.
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			bmp = view.getDrawingCache();	
			// Routes through getCuteStatusBarBmp, which with its zero offset yields a same-size
			// region, e.g. 1080x1920 stays 1080x1920.
			if(isCuteImage){
				bmp = getCuteStatusBarBmp(bmp,ctx);
			}			
			mController.setShareMedia(new UMImage((Activity) ctx,bmp));//设置分享图片
		}
				
		if(!"YOUR_QQ_APP_ID".equals("")){
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";		
			// 添加QQ空间SSO授权支持
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) ctx,appId,appKey);
			qZoneSsoHandler.addToSocialSDK();
			 // 支持QZone 的图文分享
			QZoneShareContent qzone = new QZoneShareContent();
			// 设置分享文字
		    qzone.setShareContent(Content);
		    //设置点击消息的跳转URL
		    qzone.setTargetUrl(Url);
		    // 设置分享内容的标题
		    qzone.setTitle(Title);
		    if(isImageShow){
		    	// 设置分享图片
				qzone.setShareImage(new UMImage((Activity) ctx,bmp));
		    }
		    // The logo is set after the screenshot, so with both flags true the logo call is the
		    // last setShareImage on this content; the QQ and WeChat blocks below keep the same
		    // order.
		    if(isImageLogo){
		    	qzone.setShareImage(new UMImage((Activity) ctx,bmplogo));
		    }		  
		    mController.setShareMedia(qzone);		
		}
					
		if(!"YOUR_QQ_APP_ID".equals("")){
			String appId = "YOUR_QQ_APP_ID";      
			String appKey = "YOUR_QQ_APP_KEY";    
			// 添加QQ支持
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) ctx,appId,appKey);
			// The QQ SSO handler is added to the SDK before its content is built and stored.
			qqSsoHandler.addToSocialSDK();
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(Content);
			qqShareContent.setTitle(Title);		
			qqShareContent.setTargetUrl(Url);
			if(isImageShow){
				qqShareContent.setShareImage(new UMImage((Activity) ctx,bmp));
			}
			if(isImageLogo){
				qqShareContent.setShareImage(new UMImage((Activity) ctx,bmplogo));
			}		
			mController.setShareMedia(qqShareContent);		
		}

		if(!"YOUR_WEIXIN_APP_ID".equals("")){
			if(isweixinshow){
				String appId = "YOUR_WEIXIN_APP_ID";
				UMWXHandler wxHandler = new UMWXHandler(ctx,appId);
		        wxHandler.addToSocialSDK();
				//微信好友
		        WeiXinShareContent weixinContent = new WeiXinShareContent();
		        weixinContent.setShareContent(Content);
		        weixinContent.setTitle(Title);		        
		        weixinContent.setTargetUrl(Url);
		        if(isImageShow){
		        	weixinContent.setShareImage(new UMImage((Activity) ctx,bmp));
		        }
		        if(isImageLogo){
		        	weixinContent.setShareImage(new UMImage((Activity) ctx,bmplogo));
		        }				        
		        mController.setShareMedia(weixinContent);
			}

			//微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID");		       
	        wxCircleHandler.setToCircle(true);
	        wxCircleHandler.addToSocialSDK();
	        CircleShareContent circleMedia = new CircleShareContent();
	        // Moments uses Content as its title too; the Title argument does not reach this
	        // content.
	        circleMedia.setTitle(Content);
	        circleMedia.setShareContent(Content);	        
	        circleMedia.setTargetUrl(Url);	       
	        if(isImageShow){
	        	circleMedia.setShareImage(new UMImage((Activity) ctx,bmp));
		    }
	        if(isImageLogo){
	        	circleMedia.setShareImage(new UMImage((Activity) ctx,bmplogo));
	        }		    
		    mController.setShareMedia(circleMedia);		
		}

		
		// Fallback text joining content and link, e.g. Content "abc" and Url "u" give "abc地址：u".
		mController.setShareContent(Content+"地址："+Url);//设置整合分享内容
						
	    // WEIXIN is removed from the panel, so even when friend content is built above, the panel
	    // lists Moments, Sina, QZone and QQ in the order set next.
	    mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.RENREN, 
	    		SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.SMS,SHARE_MEDIA.TENCENT);//删除不必要的分享平台
	    mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,
	    		SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ);//平台展示顺序	
		// Called last so the panel opens after every content and platform setting made above.
		mController.openShare((Activity) ctx, false);//打开分享		
	}
	
	/**
	 * Only configures mController with QZone, QQ and WeChat content built from an image string,
	 * and opens no panel.
	 */
	public static void circleDetailShare(Context ctx,String title, String shareImg, String Content, String Url) {
		if(!"YOUR_QQ_APP_ID".equals("")){
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			// 添加QQ空间SSO授权支持
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) ctx, appId, appKey);
			qZoneSsoHandler.addToSocialSDK();
			
			// 支持QZone 的图文分享
			QZoneShareContent qzone = new QZoneShareContent();
			// 设置分享文字
			qzone.setShareContent(Content);
			// 设置点击消息的跳转URL
			qzone.setTargetUrl(Url);
			// 设置分享内容的标题
			qzone.setTitle(title);
			// 设置分享图片
			if (!TextUtils.isEmpty(shareImg)) {
				// A null or empty shareImg leaves this content without an image, because
				// TextUtils.isEmpty treats both alike.
				qzone.setShareImage(new UMImage(ctx, shareImg));
			}
			mController.setShareMedia(qzone);
		}
		if(!"YOUR_QQ_APP_ID".equals("")){
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			// 添加QQ支持
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) ctx, appId, appKey);
			// The panel list depends on the QQ client. If it is installed, five platforms end with
			// QZone and QQ. If it is missing, only WeChat, Moments and Sina are listed, even
			// though QZone content was already set above.
			if(qqSsoHandler.isClientInstalled()){
				qqSsoHandler.addToSocialSDK();
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(Content);
				qqShareContent.setTitle(title);
				qqShareContent.setTargetUrl(Url);
				if (!TextUtils.isEmpty(shareImg)) {
					qqShareContent.setShareImage(new UMImage((Activity) ctx, shareImg));
				}
				mController.setShareMedia(qqShareContent);
				// setPlatforms replaces the panel list outright, unlike screen, which removes
				// entries from the default list and reorders it.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,
	                    SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);// 平台展示顺序
			}else{
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);// 平台展示顺序
			}
		}

		if(!"YOUR_WEIXIN_APP_ID".equals("")){
		
			String appId = "YOUR_WEIXIN_APP_ID";
			UMWXHandler wxHandler = new UMWXHandler(ctx,appId);
			wxHandler.addToSocialSDK();
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(Content);
			weixinContent.setTargetUrl(Url);
			// 设置分享微信消息的图片
			if (!TextUtils.isEmpty(shareImg)) {
				weixinContent.setShareImage(new UMImage((Activity) ctx, shareImg));
			}
			mController.setShareMedia(weixinContent);
		
			UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID");
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(Content);
			// 设置朋友圈标题
			circleMedia.setTitle(Content);		
			circleMedia.setTargetUrl(Url);
			if (!TextUtils.isEmpty(shareImg)) {
				circleMedia.setShareImage(new UMImage((Activity) ctx, shareImg));
			}
			mController.setShareMedia(circleMedia);
		}
	}
	
	/**
	 * Overload that supplies the fixed post-sharing title and delegates to the five-argument
	 * version.
	 */
	public static void circleDetailShare(Context ctx, String shareImg, String Content, String Url) {
		String title = "我分享了一篇驾考交流帖子给你";
		circleDetailShare(ctx,title,shareImg,Content,Url);
	}
	
	/**
	 * Same flow as circleDetailShare, differing in the WeChat and Moments text, which joins title
	 * and Content.
	 */
	public static void shareApp(Context ctx,String title, String shareImg, String Content, String Url) {
		if(!"YOUR_QQ_APP_ID".equals("")){
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			// 添加QQ空间SSO授权支持
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) ctx, appId, appKey);
			qZoneSsoHandler.addToSocialSDK();
			
			// 支持QZone 的图文分享
			QZoneShareContent qzone = new QZoneShareContent();
			// 设置分享文字
			qzone.setShareContent(Content);
			// 设置点击消息的跳转URL
			qzone.setTargetUrl(Url);
			// 设置分享内容的标题
			qzone.setTitle(title);
			// 设置分享图片
			if (!TextUtils.isEmpty(shareImg)) {
				qzone.setShareImage(new UMImage(ctx, shareImg));
			}
			mController.setShareMedia(qzone);
		}
		if(!"YOUR_QQ_APP_ID".equals("")){
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			// 添加QQ支持
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) ctx, appId, appKey);
			if(qqSsoHandler.isClientInstalled()){
				qqSsoHandler.addToSocialSDK();
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(Content);
				qqShareContent.setTitle(title);
				qqShareContent.setTargetUrl(Url);
				if (!TextUtils.isEmpty(shareImg)) {
					qqShareContent.setShareImage(new UMImage((Activity) ctx, shareImg));
				}
				mController.setShareMedia(qqShareContent);
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,
	                    SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);// 平台展示顺序
			}else{
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);// 平台展示顺序
			}
		}

		if(!"YOUR_WEIXIN_APP_ID".equals("")){
		
			String appId = "YOUR_WEIXIN_APP_ID";
			UMWXHandler wxHandler = new UMWXHandler(ctx,appId);
			wxHandler.addToSocialSDK();
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// Title "A" and Content "B" give "A，B" with a full-width comma; Moments below uses the
			// same string as both its text and its title.
			weixinContent.setShareContent(title+"，"+Content);
			weixinContent.setTargetUrl(Url);
			// 设置分享微信消息的图片
			if (!TextUtils.isEmpty(shareImg)) {
				weixinContent.setShareImage(new UMImage((Activity) ctx, shareImg));
			}
			mController.setShareMedia(weixinContent);
		
			UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID");
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(title+"，"+Content);
			// 设置朋友圈标题
			circleMedia.setTitle(title+"，"+Content);		
			circleMedia.setTargetUrl(Url);
			if (!TextUtils.isEmpty(shareImg)) {
				circleMedia.setShareImage(new UMImage((Activity) ctx, shareImg));
			}
			mController.setShareMedia(circleMedia);
		}
	}
	
	/**
	 * 
	 * QQ空间分享
	 */
	 
	public static void ShareQzoneBmp(Context ctx,String Content,String url,String Title) {

		// Captures and crops the screen into bmp before the content object below reads it.
		bmp = getScreenBmp(ctx);
		bmp = getCuteStatusBarBmp(bmp,ctx);		

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.		
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) ctx,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();	
				
		// 支持QZone 的图文分享
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		// 设置分享文字
		qZoneShareContent.setShareContent(Content);
		// 设置分享内容的标题
		qZoneShareContent.setTitle(Title);
		// 设置分享图片
		qZoneShareContent.setShareImage(new UMImage(ctx, bmp));
		// 设置点击消息的跳转URL
		qZoneShareContent.setTargetUrl(url);
		// 设置QZone分享内容
		mController.setShareMedia(qZoneShareContent);	
		
		// Posts straight to QZone without a panel. Only onComplete acts, logging codes other than
		// 200, so failures appear only in the log.
		mController.postShare(ctx, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode != 200) {
					Log.e(TAG, "分享失败 : error code : " + eCode);
				}
			}
		});			
	}
	
	public static void ShareQzoneUseLocalResBmp(Context ctx,String Content,String url,String Title,int resId) {

		// The resource is decoded before the QQ check, so bmp is overwritten even when the share
		// is abandoned.
		bmp = BitmapFactory.decodeResource(ctx.getResources(), resId);

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.		
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) ctx,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		//isClientInstalled判断是否安装QQ
		boolean bIsQQInstalled = qZoneSsoHandler.isClientInstalled();
		// Without the QQ client the user gets a toast, and nothing is registered or posted.
		if (!bIsQQInstalled) {
			ToastUtils.showToast(ctx, "请安装QQ后再分享");
		} else {
			qZoneSsoHandler.addToSocialSDK();

			// 支持QZone 的图文分享
			QZoneShareContent qZoneShareContent = new QZoneShareContent();
			// 设置分享文字
			qZoneShareContent.setShareContent(Content);
			// 设置分享内容的标题
			qZoneShareContent.setTitle(Title);
			// 设置分享图片
			qZoneShareContent.setShareImage(new UMImage(ctx, bmp));
			// 设置点击消息的跳转URL
			qZoneShareContent.setTargetUrl(url);
			// 设置QZone分享内容
			mController.setShareMedia(qZoneShareContent);

			// Same direct post and logging listener as ShareQzoneBmp, reached only when QQ is
			// installed.
			mController.postShare(ctx, SHARE_MEDIA.QZONE,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							if (eCode != 200) {
								Log.e(TAG, "分享失败 : error code : " + eCode);				
							}
						}
					});
		}
	}
	
	//获取当前截屏
	public static Bitmap getScreenBmp(Context ctx){
		// Same capture steps as in screen. The returned bitmap belongs to the view's drawing
		// cache, so the next destroyDrawingCache on this view drops it.
		View view = ((Activity) ctx).getWindow().getDecorView();	     
	    view.destroyDrawingCache();
	    view.setDrawingCacheEnabled(true);
	    return view.getDrawingCache();
	}
	
	/**
	 * 
	 * QQ消息分享
	 */
	 
	public static void ShareQQBmp(Context ctx,String Content,String Url,String Title) {
		
		// Repeats getScreenBmp's capture inline, then crops the result into bmp.
		View view = ((Activity) ctx).getWindow().getDecorView();
	     
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		bmp = view.getDrawingCache();
		bmp = getCuteStatusBarBmp(bmp,ctx);		
		 
		//参数1为当前Activity， 参数2为腾讯AppId， 参数3为Appkey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) ctx,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();		
		//设置分享文字
		qqShareContent.setShareContent(Content);
		//设置分享标题
	    qqShareContent.setTitle(Title);
	    //设置分享图片
	    qqShareContent.setShareImage(new UMImage(ctx, bmp));
	    //设置点击消息的跳转URL
	    qqShareContent.setTargetUrl(Url);
		//设置QQ分享内容
	    mController.setShareMedia(qqShareContent);	    
		mController.postShare(ctx, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode != 200) {
					Log.e(TAG, "分享失败 : error code : " + eCode);
				}
			}
		});
	}
	
	/**
	 * Unlike ShareQQBmp, this checks for the QQ client first and decodes the resource straight
	 * into the image, leaving bmp untouched.
	 */
	public static void ShareQQUseLocalResBmp(Context ctx,String Content,String Url,String Title,int resId) {
		
		//参数1为当前Activity， 参数2为腾讯AppId， 参数3为Appkey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) ctx,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		//isClientInstalled判断是否安装QQ 返回值true为安装 false为没有安装
		boolean bIsQQInstalled = qqSsoHandler.isClientInstalled();
		if (!bIsQQInstalled) {
			ToastUtils.showToast(ctx, "请安装QQ后再分享");
		} else {
			qqSsoHandler.addToSocialSDK();
			QQShareContent qqShareContent = new QQShareContent();
			// 设置分享文字
			qqShareContent.setShareContent(Content);
			// 设置分享标题
			qqShareContent.setTitle(Title);
			// 设置分享图片
			qqShareContent.setShareImage(new UMImage(ctx, BitmapFactory.decodeResource(ctx.getResources(), resId)));
			// 设置点击消息的跳转URL
			qqShareContent.setTargetUrl(Url);
			// 设置QQ分享内容
			mController.setShareMedia(qqShareContent);
			// Posts directly to QQ; a non-200 completion code is only logged.
			mController.postShare(ctx, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					if (eCode != 200) {
						Log.e(TAG, "分享失败 : error code : " + eCode);
					}
				}
			});
		}
	}

	/**
	 * 	微信朋友圈分享
	 */
	public static void ShareWeixinBmp(Context ctx,String Content,String Url,String Title){
		//自定义图片用此XXX.setShareImage方法需要传递一个UMImage类型的参数
		UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        // setToCircle(true) points this handler at Moments, matching the WEIXIN_CIRCLE post below.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK()		;
        bmp = getScreenBmp(ctx);
        bmp = getCuteStatusBarBmp(bmp,ctx);
       
        CircleShareContent weixinContent = new CircleShareContent();
        // Title and text both come from Content here.
        weixinContent.setTitle(Content);
        weixinContent.setShareContent(Content);
        weixinContent.setTargetUrl(Url);     
        weixinContent.setShareImage(new UMImage(ctx, bmp));
	    mController.setShareMedia(weixinContent);   
	    mController.postShare(ctx, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

		           @Override
		           public void onStart() {
		
                   }

		           @Override
		           public void onComplete(SHARE_MEDIA platform, int eCode,
				                          SocializeEntity entity) {

		               if (eCode != 200) {
				          Log.e(TAG, "分享失败 : error code : " + eCode);
		               } 
		           } 
	           });
	}

	/**
	 * Resource-image twin of ShareWeixinBmp; it leaves bmp untouched.
	 */
	public static void ShareWeixinUseLocalResBmp(Context ctx,String Content,String Url,String Title,int resId){
		//自定义图片用此XXX.setShareImage方法需要传递一个UMImage类型的参数
		UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK()		;
       
        CircleShareContent weixinContent = new CircleShareContent();
        weixinContent.setTitle(Content);
        weixinContent.setShareContent(Content);
        weixinContent.setTargetUrl(Url);     
        weixinContent.setShareImage(new UMImage(ctx, BitmapFactory.decodeResource(ctx.getResources(), resId)));
	    mController.setShareMedia(weixinContent);   
	    mController.postShare(ctx, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

		           @Override
		           public void onStart() {
		
                   }

		           @Override
		           public void onComplete(SHARE_MEDIA platform, int eCode,
				                          SocializeEntity entity) {

		            if (eCode != 200) {
				       Log.e(TAG, "分享失败 : error code : " + eCode);
		            } 
		          } 
	           });
	}
	
	/**
	 *	微信好友分享
	 */
	 
	public static void ShareWeixinPersonalBmp(Context ctx,String Content,String Url,String Title){
	//自定义图片用此XXX.setShareImage方法需要传递一个UMImage类型的参数
		UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        // No setToCircle call here, so this handler serves WeChat friends, matching the WEIXIN
        // post.
        wxCircleHandler.addToSocialSDK();
                       
        bmp = getScreenBmp(ctx);
        bmp = getCuteStatusBarBmp(bmp,ctx);
        
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Content is used as the title, whereas the resource variant below uses Title.
        weixinContent.setTitle(Content);
        weixinContent.setShareContent(Content);
        weixinContent.setTargetUrl(Url);     
        weixinContent.setShareImage(new UMImage(ctx, bmp));
	    mController.setShareMedia(weixinContent);   
	    mController.postShare(ctx,SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {

		           @Override
		           public void onStart() {
		
                   }

		           @Override
		           public void onComplete(SHARE_MEDIA platform, int eCode,
				                          SocializeEntity entity) {

		            if (eCode != 200) {
				       Log.e(TAG, "分享失败 : error code : " + eCode);
		            } 
		          } 
	           });
	}
	
	public static void ShareWeixinPersonalUseLocalResBmp(Context ctx,String Content,String Url,String Title,int resId){
		//自定义图片用此XXX.setShareImage方法需要传递一个UMImage类型的参数
		UMWXHandler wxCircleHandler = new UMWXHandler(ctx,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.addToSocialSDK();
                       
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Here the Title argument becomes the title, with Content as the text.
        weixinContent.setTitle(Title);
        weixinContent.setShareContent(Content);
        weixinContent.setTargetUrl(Url);     
        weixinContent.setShareImage(new UMImage(ctx, BitmapFactory.decodeResource(ctx.getResources(), resId)));
	    mController.setShareMedia(weixinContent);   
	    mController.postShare(ctx,SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {

		           @Override
		           public void onStart() {
		
                   }

		           @Override
		           public void onComplete(SHARE_MEDIA platform, int eCode,
				                          SocializeEntity entity) {

		            if (eCode != 200) {
				       Log.e(TAG, "分享失败 : error code : " + eCode);	
		            } 
		          } 
	           });
	}

	//短信分享
	public static void shareToMMS(Context context,String content) {
		// "smsto:" with no recipient opens the composer with an empty To field, and the sms_body
		// extra prefills the text. startActivity throws ActivityNotFoundException if no app
		// handles ACTION_SENDTO.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);				
		intent.putExtra("sms_body",content);
		context.startActivity(intent);
	}
	
	/** 
     * 从截屏顶部裁掉状态栏高度（当前按0计算）
     */  
    public static Bitmap getCuteStatusBarBmp(Bitmap bmp,Context ctx) {  
        // Null input is returned as null unchanged.
        if (bmp != null) {  
    		// The offset is fixed at 0, so the crop starts at the top row and keeps the full
    		// height: 720x1280 in gives 720x1280 out.
    		int statusBarHeight = 0;
            int x = 0, y = statusBarHeight;
            int w = bmp.getWidth(), h = bmp.getHeight() - statusBarHeight;  
            // Takes the region from (x, y) with size w by h; with the zero offset it spans the
            // whole source.
            bmp = Bitmap.createBitmap(bmp, x, y, w, h);  
        }    
        return bmp;  
    }  
}
