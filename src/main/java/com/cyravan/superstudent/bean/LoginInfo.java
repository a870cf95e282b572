/*
 * Serializable login response: a token, an ifnew flag and a nested UserEntity with the user's id,
 * face and nickname.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

/**
 * Description: ${ 请求登录返回的信息}
 */
public class LoginInfo implements Serializable {
    public UserEntity user;

    public String token;

    /**
     * Held as an int, not a boolean.
     */
    public int ifnew;

    public static class UserEntity implements Serializable {

        /**
         * userid : 1
         */
        public String userid;
        public String face;
        public String nickname;
    }
}
