// Stand-in for loopj's android-smart-image-view SmartImage (com.loopj.android.image), which no registry
// serves: only the type of SmartImageView.setImage's argument, to which the app passes null.
package com.loopj.android.image;

public interface SmartImage {
}
