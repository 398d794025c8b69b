package com.prirolor.greenFinger.personal.account.gender.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * 服务器->发送的响应
 */
public class ModifyGenderActivityResponseEntity extends BaseResponseEntity {
}
