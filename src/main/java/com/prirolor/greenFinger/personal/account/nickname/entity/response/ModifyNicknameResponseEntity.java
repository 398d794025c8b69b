/*
 * Nickname-change response; all of its fields and accessors come from BaseResponseEntity.
 */
package com.prirolor.greenFinger.personal.account.nickname.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class ModifyNicknameResponseEntity extends BaseResponseEntity {
}
