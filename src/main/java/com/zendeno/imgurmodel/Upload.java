/*
 * Plain holder that carries one picture, its metadata and its capture start time to the upload
 * services.
 */
package com.zendeno.imgurmodel;

import java.io.File;

public class Upload {
    public String title;
    public String description;
    public String albumId;
    public File image;
    public String token;
    public String user_unique_id;
    public long startTime;

}
