/*
 * Serializable holder for one banner: an image id, the image address and the address it links to.
 */
package com.example.HttpModle;

import android.view.View;

import java.io.Serializable;

/**
 * Banner广告模型
 */
public class BannerImgModel implements Serializable {

	/**
	 * A fixed version id keeps instances written by one build readable by another as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String bimg_id,bimg_url;
	private String link_url;

	public BannerImgModel(){}

	/**
	 * The Linkurl accessors read and write link_url, which the three-argument constructor also
	 * fills.
	 */
	public String getLinkurl() {
		return link_url;
	}

	public void setLinkurl(String linkurl) {
		link_url = linkurl;
	}

	public String getBimg_id() {
		return bimg_id;
	}

	public void setBimg_id(String bimg_id) {
		this.bimg_id = bimg_id;
	}

	public String getBimg_url() {
		return bimg_url;
	}

	public void setBimg_url(String bimg_url) {
		this.bimg_url = bimg_url;
	}
	
	public BannerImgModel(String id,String imgUrl,String linkUrl){
		this.bimg_id = id;
		this.bimg_url = imgUrl;
		this.link_url = linkUrl;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
	}
	
}
