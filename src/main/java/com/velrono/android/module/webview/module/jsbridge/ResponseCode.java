/*
 * Result codes and messages sent back to page scripts in ResponseBean. The values 1 and 0 are the
 * generic success and error codes, and CoreHandler also writes them as each action's data value.
 * The other codes are grouped in numeric ranges by feature; for example, picture upload uses 310
 * when its parameters are missing and 311 when its upload address is missing.
 */
package com.velrono.android.module.webview.module.jsbridge;

public interface ResponseCode {
    //成功
    int CODE_RESPONSE_SUCCESS = 1;
    //错误
    int CODE_RESPONSE_ERROR = 0;

    //用户未登录
    int CODE_RESPONSE_ID_CARD_USER_NOT_LOGIN = 250;
    //不支持的设备
    int CODE_RESPONSE_ID_CARD_CPU_NOT_SUPPORTED = 251;
    //没有相机权限
    int CODE_RESPONSE_ID_CARD_CAMERA_AUTH_FAIL = 252;
    //SDK授权失败
    int CODE_RESPONSE_ID_CARD_SDK_AUTH_FAIL = 253;
    //用户退出检测
    int CODE_RESPONSE_ID_CARD_USER_CANCEL = 254;
    //检测失败
    int CODE_RESPONSE_ID_CARD_DETECT_FAIL = 255;
    //请求失败
    int CODE_RESPONSE_ID_CARD_REQUEST_FAIL = 256;
    //检测中
    int CODE_RESPONSE_ID_CARD_DETECTING = 257;

    //用户未登录
    int CODE_RESPONSE_LIVING_USER_NOT_LOGIN = 270;
    //不支持的设备
    int CODE_RESPONSE_LIVING_CPU_NOT_SUPPORTED = 271;
    //没有相机权限
    int CODE_RESPONSE_LIVING_CAMERA_AUTH_FAIL = 272;
    //SDK授权失败
    int CODE_RESPONSE_LIVING_SDK_AUTH_FAIL = 273;
    //用户退出检测
    int CODE_RESPONSE_LIVING_USER_CANCEL = 274;
    //检测失败
    int CODE_RESPONSE_LIVING_DETECT_FAIL = 275;
    //请求失败
    int CODE_RESPONSE_LIVING_REQUEST_FAIL = 276;
    //检测中
    int CODE_RESPONSE_LIVING_DETECTING = 277;

    //请求拦截失败
    int CODE_RESPONSE_HANDLE_FAIL = 101;

    int CODE_RESPONSE_CANCEL_SEND = 210;


    //没有权限
    int CODE_RESPONSE_ADRB_NO_PERMISSION = 232;

    int CODE_RESPONSE_ADRB_LAST_DOING = 233;

    //选择失败
    int CODE_RESPONSE_PICK_ADRB_FAIL = 230;

    //上传联系人失败
    int CODE_RESPONSE_UPLOAD_ADRB_FAIL = 231;

    //参数为空
    int CODE_RESPONSE_UPLOAD_DATA_NULL = 310;
    //上传地址为空
    int CODE_RESPONSE_UPLOAD_PIC_URL_NULL = 311;


    /**
     * Shared parameter-error texts; TakePhotoAndUploadHandler keeps its own copy of the
     * empty-parameter text.
     */
    String MSG_PARAMETER_PARSE_ERROR = "参数解析失败";
    String MSG_PARAMETER_EMPTY = "参数为空";
}
