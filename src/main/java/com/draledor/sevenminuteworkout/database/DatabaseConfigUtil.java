package com.draledor.sevenminuteworkout.database;

import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Build-time tool that writes the ORMLite table config file, which DatabaseHelper reads from
 * R.raw.ormlite_config.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

  private static final String TAG = DatabaseConfigUtil.class.getSimpleName();


  public static void main(String[] args) {
    try {
      writeConfigFile("ormlite_config.txt");
    } catch (SQLException | IOException e) {
      // Failures are logged and rethrown, so a failed run exits with an error.
      Log.e(TAG, e.getMessage(), e);
      throw new RuntimeException(e);
    }
  }

}
