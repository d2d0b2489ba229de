/*
 * Finds storage volumes and measures their space, giving DeviceIdManager places to keep its files.
 * Paths come from the storage service's getVolumePaths, reached by reflection and optionally
 * filtered by a regex, and each is paired with StatFs figures in a StorageVolume. getUsableVolumes
 * starts from the primary external storage directory and adds sdcard-like volumes with enough
 * available space that are not yet listed. Failures are swallowed throughout, so methods return
 * null or a shorter list instead of throwing.
 */
package app.oaid.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageUtil {
    public static class StorageStats{
       /*
        * 存储空间信息
        */
        public long total=0;       //总容量
        public long available=0;   //可以使用的容量
        public long free=0;        //彻底剩下的容量(可能无法使用)

        public StorageStats(long total, long available, long free){
            this.total=total;
            this.available=available;
            this.free=free;
        }
        public long getTotal(){
            return this.total;
        }
        public long getAvailable(){
            return this.available;
        }
        public long getFree(){
            return this.free;
        }
    }

    public static class StorageVolume{
        /*
         * 存储卷(一般说来，能存储数据的都理解为存储卷)
         */
        public String name=null;           //存储卷名称
        public String path=null;           //存储卷路径
        public StorageStats stats=null;    //存储空间信息

        public StorageVolume(String path,StorageStats stats){
            // Uses the path as the name too; getUsableVolumes may later replace it with setName.
            this.name=this.path=path;
            this.stats=stats;
        }
        public StorageVolume(String name,String path,StorageStats stats){
            this.name=name;
            this.path=path;
            this.stats=stats;
        }
        public String getPath(){
            return this.path;
        }
        @Override
        public boolean equals(Object obj) {
            try{
                if(!(obj instanceof StorageVolume))
                    return false;

                StorageVolume sv=(StorageVolume)obj;
                // Volumes are equal when their paths match ignoring case; a null path on the other
                // volume throws inside the try and counts as unequal.
                if(sv.getPath().equalsIgnoreCase(this.path))
                    return true;
            }catch(Exception ex){
            }
            return false;
        }

        public StorageStats getStats(){
            return this.stats;
        }
        @Override
        public String toString() {
            return "name: " + this.name + ", path: " + this.path + ", total: " + this.stats.getTotal() + "B" + ", available: " + this.stats.getAvailable() + "B" + ", left: " + this.stats.getFree() + "B";
        }
        public void setName(String name){
            this.name=name;
        }
    }

    /*
     * 通过反射调用 StorageManager.getVolumePaths 获取存储卷路径，regex 不为空时按其过滤(忽略大小写)
     */
    public static String[] findVolumePaths(Context context, String regex){
        try{
            Pattern p=null;
            if(regex!=null){
                p=Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
            }

            Object storageManager = context.getClass().getMethod("getSystemService", String.class).invoke(context,Context.STORAGE_SERVICE);
            // getVolumePaths is looked up by reflection on whatever object the service returned,
            // so any lookup or call failure lands in the catch and yields null.
            String[] paths=(String[])storageManager.getClass().getMethod("getVolumePaths").invoke(storageManager);
            List<String> results=new ArrayList<String>();
            for(String p1: paths){
                if(p!=null){
                    Matcher m=p.matcher(p1);
                    // find matches anywhere in the path, so ".*sdcard.*" keeps any path containing
                    // "sdcard" in any letter case.
                    if(!(m!=null  && m.find()))
                        continue;
                }
                results.add(p1);
            }

            // An empty list, like any exception, becomes null, so callers need only test for null.
            if(!results.isEmpty())
                return results.toArray(new String[results.size()]);
        }catch(Exception ex){
        }
        return null;
    }
    public static StorageStats getStats(String path){
       /*
        * 得到存储空间信息
        */
        try{
            StatFs statFs=new StatFs(path);
            // Casting the block count to long before multiplying keeps the product from
            // overflowing int: 1,000,000 blocks of 4096 bytes is 4,096,000,000, above
            // Integer.MAX_VALUE.
            long total=(long)statFs.getBlockCount() * statFs.getBlockSize();
            long avail=(long)statFs.getAvailableBlocks() * statFs.getBlockSize();
            long free=(long)statFs.getFreeBlocks() * statFs.getBlockSize();

            return new StorageStats(total,avail,free);
        }catch(Exception ex){
        }
        // Null when the path cannot be measured; listVolumes still keeps such a volume, with null
        // stats.
        return null;
    }
    public static StorageVolume[] listVolumes(Context context, String regex){
        String[] paths=findVolumePaths(context, regex);
        if(paths==null)
            return null;

        List<StorageVolume> results=new ArrayList<StorageVolume>(paths.length);
        for(String p: paths){
            StorageVolume sVolume=new StorageVolume(p,getStats(p));
            results.add(sVolume);
        }
        return results.toArray(new StorageVolume[results.size()]);
    }
    public static StorageVolume getInternalStorage(){
        /*
         * 得到内置存储卡信息
         * 返回结果：内置存储卷信息
         */
        try{
            // The volume is the primary shared storage from
            // Environment.getExternalStorageDirectory and gets a fixed display name.
            File rootFile=Environment.getExternalStorageDirectory();
            StatFs statFs=new StatFs(rootFile.getPath());
            long total=(long)statFs.getBlockCount() * statFs.getBlockSize();
            long avail=(long)statFs.getAvailableBlocks() * statFs.getBlockSize();
            long free=(long)statFs.getFreeBlocks() * statFs.getBlockSize();

            StorageStats stats=new StorageStats(total,avail,free);
            return new StorageVolume("手机存储",rootFile.getPath(),stats);
        }catch(Exception ex){
        }

        return null;
    }
    public static List<StorageVolume> getUsableVolumes(Context context, long needMinFreeSpace){
       /*
         * 获取可用的存储卷
         * 返回结果:所得到的可用存储卷列表
         */
        List<StorageVolume> devices=new ArrayList<StorageVolume>();
        try{
            // The primary volume is added without a space check; only the sdcard volumes below
            // must meet needMinFreeSpace.
            StorageVolume internalStorage=getInternalStorage();
            if(internalStorage!=null){
                devices.add(internalStorage);
            }

            StorageVolume[]sds=listVolumes(context, ".*sdcard.*");
            if(sds!=null){
                for(StorageVolume v: sds){
                    boolean alreadyListed=false;
                    // Volumes whose stats could not be read are skipped, as are those with less
                    // available space than required.
                    if((v.getStats()!=null) && (v.getStats().getAvailable()>= needMinFreeSpace)){
                        Iterator<StorageVolume> iterator=devices.iterator();
                        while(iterator.hasNext()){
                            // alreadyListed is set when the volume is already in the list.
                            if(iterator.next().equals(v)){
                                alreadyListed=true;
                                break;
                            }
                        }
                        if(!alreadyListed){ //不是内置存储卡路径，则作为外置存储卡
                            // The greedy leading .* makes the group the last path segment
                            // containing "sdcard" plus any trailing digits: "/storage/sdcard1"
                            // gives "sdcard1"; without a match the path stays the name.
                            String name=RegexUtil.findGroup(v.getPath(), ".*[/\\\\]([^/\\\\]*sdcard\\d*).*");
                            if(name!=null){
                                v.setName(name);
                            }
                            devices.add(v);
                        }
                    }
                }
            }
        }catch(Exception ex){
        }
        // An exception ends the scan early and returns whatever was gathered, possibly an empty
        // list.
        return devices;
    }
}
