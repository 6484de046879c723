/*
 * Lists the entries under an asset path through the AssetManager and returns their names sorted in
 * natural String order.
 */
package mydiary.soulfromhell.com.diary.asset;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Arrays;

public class AssetLister {

    public static String[] listAssets(String path, AssetManager manager) throws IOException {
        String[] assets = manager.list(path);
        Arrays.sort(assets);
        return assets;
    }
}
