package com.dranoto.cwxlm.entity.api;

/**
 * The member centre of the signed-in user: token and fun, as ByTokenApi sends them.
 */
public class MemberCenterApi extends ByTokenApi {

    public MemberCenterApi() {
        super("users");
    }
}
