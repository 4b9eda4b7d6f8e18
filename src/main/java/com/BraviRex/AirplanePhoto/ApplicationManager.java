package com.BraviRex.AirplanePhoto;

import android.app.Application;

/**
 * The application. It keeps the path of the saved photo chosen in My photos, for Result.
 */
public class ApplicationManager extends Application {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
