package com.zendeno.gyroboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * 自定义用来收发消息的相关权限
         */
        public static final String C2D_MESSAGE="com.zendeno.gyroboard.permission.C2D_MESSAGE";
        /**
         * Permission name for Baidu push to write its provider, suffixed with this package name.
         */
        public static final String gyroboard="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zendeno.gyroboard";
    }
}
