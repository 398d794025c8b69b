package com.prirolor.greenFinger.identity.authentication;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer of users/verify/: the identity status after the check (0 none, 1 verified, 2 sent and
 * being reviewed, 3 failed), as the login stores it under key_identity_status.
 */
public class EntityResIdentity extends BaseResponseEntity {
    private int verified;

    public int getVerified() {
        return verified;
    }
}
