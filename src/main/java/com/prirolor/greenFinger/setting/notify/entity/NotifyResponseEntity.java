package com.prirolor.greenFinger.setting.notify.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer of user_setting/update/.
 */
public class NotifyResponseEntity extends BaseResponseEntity {
}
