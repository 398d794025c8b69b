/*
 * Phone-number change response; all of its fields and accessors come from BaseResponseEntity.
 */
package com.prirolor.greenFinger.personal.account.phone.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class ModifyPhoneNumResponseEntity extends BaseResponseEntity {
}
