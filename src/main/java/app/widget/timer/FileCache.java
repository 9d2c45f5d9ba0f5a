/*
 * Reads and writes objects as Gson JSON files under a fixed directory on external storage.
 * readOrCreate reads the file if it exists; otherwise ensureFile creates it and copyAsset fills it
 * from the bundled asset of the same relative name, and then readJson parses it through readText.
 * writeJson serializes an object and writeText overwrites the file. readJson and readText take a
 * full path, while readOrCreate, ensureFile, writeJson and writeText take a path relative to the
 * base directory.
 */
package app.widget.timer;

import android.os.Environment;

import com.google.gson.Gson;
import com.ralderio.chaoshi.app.RalderioApplication;

import util.ToastUtil;
import util.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileCache {

    // 存储路径根目录
    private static String baseDir = Environment.getExternalStorageDirectory() + "/demo_store/";

    // asset 目录的前缀
    private static String assetPrefix = "file:////android_asset/";

    /**
     * 从SDCard或Asset得到对象
     *
     * @param fileName 文件相对路径(相对于sdcard或asset目录)
     * @param clazz    映射的对象类型
     * @return T类型的对象 , 例如 User
     */
    public static <T> T readOrCreate(String fileName, Class<T> clazz) {
        T data = null;
        // baseDir ends with a slash, so "user.json" becomes the file user.json directly inside
        // demo_store.
        String strPath = baseDir + fileName;

        // 从SDCard读取
        if (fileExists(strPath)) {
            data = readJson(strPath, clazz);

        } else {
            // 如果文件不存在 , 从Asset读取并创建SDCard文件
            ensureFile(fileName);
            // If the copy left the file empty, readText returns "", and Gson returns null for
            // empty input, so the caller gets null.
            data = readJson(strPath, clazz);
        }

        return data;
    }

    // 从文件中得到对象
    public static <T> T readJson(String strPath, Class<T> clazz) {
        // readText returns "" on any IOException, which makes this return null instead of
        // throwing. Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
        String strJson = readText(strPath);
        Gson gson = new Gson();
        return gson.fromJson(strJson, clazz);
    }

    // 如果文件不存在, 创建在SDCrad下
    public static void ensureFile(String fileName) {
        // The bundled asset is copied whether or not the network is available; without a network
        // a toast also says that loading failed.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(RalderioApplication.getInstance(), "加载失败");
        }
        // Parent directories must exist before the FileOutputStream in copyAsset can open the
        // path. The results of mkdirs and createNewFile are ignored.
        File file = new File(baseDir, fileName);
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The copy always runs and overwrites any existing content of the destination.
        copyAsset(fileName, baseDir + fileName);
    }

    // 将对象写入文件
    public static void writeJson(String fileName, Object data) {
        Gson gson = new Gson();
        // Serializing with the runtime class includes subclass fields. data must be non-null,
        // because getClass is called on it.
        String strJson = gson.toJson(data, data.getClass());
        // fileName is relative to baseDir, unlike the full path readJson takes.
        writeText(fileName, strJson);
    }

    // 判断指定的文件路径是否存在
    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    // 从asset目录将文件复制到sdcard
    public static void copyAsset(String assetName, String destPath) {
        // The asset is found as a classpath resource under /assets/ through the application's
        // class, not through Android's AssetManager.
        Class applicationClass = RalderioApplication.getInstance().getClass();

        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = applicationClass.getResourceAsStream("/assets/" + assetName);

            output = new FileOutputStream(destPath);
            // Copies one byte per read until read returns -1 at end of stream.
            int data = input.read();
            while (data != -1) {
                output.write(data);
                data = input.read();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 将文本写入文件
    private static void writeText(String fileName, String text) {
        // FileWriter replaces the whole file.
        File file = new File(baseDir, fileName);
        // As in ensureFile, missing parent directories and the file are created first, so the
        // FileWriter below has a directory to write into.
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fileWriter = null;
        try {
            // FileWriter and the FileReader in readText both use the platform default charset, so
            // text written here reads back the same.
            fileWriter = new FileWriter(file);
            fileWriter.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 读取资源文档的每一行
    public static String readText(String strPath) {
        File file = new File(strPath);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            StringBuffer buffer = new StringBuffer();
            String line;
            // readLine drops line terminators, so lines are joined without separators. For
            // example, "{", "\"a\":1", "}" become {"a":1}, which is still valid JSON when no
            // string value spans lines.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            // The reader is closed again in finally. A second close on a BufferedReader does
            // nothing.
            bufferedReader.close();
            return buffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on any IOException, including a missing file, so callers cannot tell an empty
        // file from a failed read.
        return "";
    }
}
