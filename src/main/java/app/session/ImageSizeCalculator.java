/*
 * Computes a display width and height from an image's pixel size, keeping each side at most 500
 * while lifting the shorter side to a minimum.
 */
package app.session;

public class ImageSizeCalculator {
    public static int[] calculateImageSize(int width, int height) {
        //基准尺寸,如果为0,使用基准尺寸
        if (width == 0 && height == 0) {
            return new int[]{300, 300};
        }
        int width_size = 0;
        int height_size = 0;
        //如果宽度尺寸大于高度尺寸,使用高度来缩放
        if (width / 500 > height / 500) {
            if (width >= 500) {
                width_size = 500;
                height_size = height * 500 / width;
            } else {
                width_size = width;
                height_size = height;
            }
            if (height_size < 250) {
                height_size = 250;
                width_size = width * 250 / height;
                if (width_size > 500) {
                    width_size = 500;
                }
            }
        } else {
            if (height >= 500) {
                height_size = 500;
                width_size = (int) ((float) width * 500 / height);
            } else {
                width_size = width;
                height_size = height;
            }
            if (width_size < 300) {
                width_size = 300;
                height_size = height * 300 / width;
                if (height_size > 500) {
                    height_size = 500;
                }
            }
        }

        return new int[]{width_size, height_size};
    }
}
