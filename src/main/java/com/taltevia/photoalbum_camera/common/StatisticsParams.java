/*
 * Request codes, result codes and Intent extra keys shared by the camera, crop and photo-album
 * screens; the crop screen returns its saved path under EXTRA_RESULT_ITEMS with
 * RESULT_CODE_FROM_CROP.
 */
package com.taltevia.photoalbum_camera.common;

public class StatisticsParams {
	/**
	 * 启动拍照/相机应用程序
	 */
	public static final int REQUEST_CODE_TO_CAMERA = 1000;
	
	/**
	 * 启动裁剪程序
	 */
	public static final int REQUEST_CODE_TO_CROP = 1001;
	
	/**
	 * 启动相册列表
	 */
	public static final int REQUEST_CODE_TO_PHOTOALBUM = 120;
	
	/**
	 * 拍照后返回的反馈
	 */
	public static final int RESULT_CODE_FROM_CAMERA = 2000;
	
	/**
	 * 裁剪完成后返回的反馈
	 */
	public static final int RESULT_CODE_FROM_CROP = 2001;
	
	/**
	 * 相册选择图片完成后返回值的反馈
	 */
	public static final int RESULT_CODE_FROM_PHOTO_ALBUM = 2002;
	
	/**
	 * 照片相册返回的数据key
	 */
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
	
	public static final String EXTRA_RESULT_ITEMS_ARRAY = "extra_result_items_array";
	
	/**
	 * The max-count key's string ends in "_num" rather than "_max_num", so senders and readers
	 * must both use this constant, not a retyped literal.
	 */
	public static final String REQUEST_PA_SELECT_LIST_MAX_NUM = "request_pa_select_list_num";
	
	public static final String REQUEST_PA_ISSINGLE_SELECT = "request_pa_issingle_select";
	
	public static final int EDIT_PHOTO_PICKPHOTO = 121;

	public static final int EDIT_PHOTO_CODE_ZOOM = 122;
}
