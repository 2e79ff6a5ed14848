package com.zalsalix.civapalmpass.utils;

import android.support.v4.content.FileProvider;

/**
 * 文件共享类
 *
 */

public class MFileProvider extends FileProvider {
}
