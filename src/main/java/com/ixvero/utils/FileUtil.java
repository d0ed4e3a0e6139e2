/*
 * Manages app folders under external storage and the files in them. It checks whether storage is
 * mounted, builds the image, video, version and header paths, creates folders, writes byte arrays
 * as ".kb" files, checks existence, and deletes or renames. The path strings are built once when
 * the class loads, from the storage root as it is at that moment. The folder getters, createFile
 * and both save methods check SDCardExist first and give null or false when storage is not
 * mounted.
 */
package com.ixvero.utils;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
	    
		
		public static String  separator=File.separator;
		/**
		 * 指定图片保存路径*/
		public static String IMAGEDIR=getRootDir()+separator+"liuguo"+separator+"image";
		/**
		 * These are public static fields, so code that reassigns one changes the path every method
		 * here reads.
		 */
		public static String VIDEO_DIR=getRootDir()+separator+"liuguo"+separator+"videos";
	    public static String VERSION_DIR=getRootDir()+separator+"liuguo"+separator+"version";
	    public static String HEADER_DIR=getRootDir()+separator+"liuguo"+separator+"header";;
		
		
		public static File getRootDir()
		{
			// Null when storage is not mounted, and the folder getters then return null too.
			return SDCardExist()?Environment.getExternalStorageDirectory():null;
		}
		
		public static File getHeaderDir()
		 {
			 return SDCardExist()?new File(HEADER_DIR):null;
		 }
		
		public static File getVersionDir()
		 {
			 return SDCardExist()?new File(VERSION_DIR):null;
		 }
		
		public static File getVideoDir()
		 {
			 return SDCardExist()?new File(VIDEO_DIR):null;
		 }
		
		public static File getImageDir()
		 {
			 return SDCardExist()?new File(IMAGEDIR):null;
		 }
		
		public static boolean SDCardExist()
		{
			  // Only the mounted state counts; storage mounted read-only gives false.
			  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
	
		/*创建文件夹*/
	    public static boolean createFile(String DirName)
		{
	    	    boolean resultBoolean=false;
				if(SDCardExist())
				{
					File file=new File(DirName);
					// Also returns true when the path already exists, even as a file rather than a
					// folder; returns false when storage is unmounted or mkdirs fails.
					if(!file.exists())
					{
						resultBoolean= file.mkdirs();	
					}else if(file.exists())
					{
						return true;
					}
				}
                return resultBoolean;
		}
	    
	    /**
	     * 保存到本地图片路径
	     * **/
	    public static boolean saveFile(String FileName,byte[] FileData) throws Exception {
			boolean IsScuess=false;
			// A null name, null or empty data, or unmounted storage give false without writing.
			if(SDCardExist()&&FileName!=null&&FileData!=null&&FileData.length>0)
			{
				ByteArrayInputStream inStream=new ByteArrayInputStream(FileData);
				// The image folder must already exist, for example made with createFile(IMAGEDIR);
				// otherwise FileOutputStream throws FileNotFoundException. A file with the same
				// name is overwritten.
				File file=new File(IMAGEDIR, FileName+".kb");
				FileOutputStream outStream=new FileOutputStream(file);
				byte[] buffer=new byte[1024];
				int len=0;
				try {
					// read returns -1 only at the end of the data, so chunks of up to 1024 bytes
					// are written in order; 2500 bytes go as 1024, 1024 and 452.
					while((len=inStream.read(buffer))>-1)
					{
						 outStream.write(buffer, 0, len);
					}
				} finally {
					// Closed even when a write fails.
					outStream.close();
				}
			        inStream.close();
					IsScuess=true;
			}
		return IsScuess;
		}
	    
	    /**
	     * 保存到本地头像路径
	     * **/
	    public static boolean saveHeaderFile(String FileName,byte[] FileData) throws Exception {
			boolean IsScuess=false;
			if(SDCardExist()&&FileName!=null&&FileData!=null&&FileData.length>0)
			{
				ByteArrayInputStream inStream=new ByteArrayInputStream(FileData);
				// Same as saveFile but into the header folder, which must also exist.
				File file=new File(HEADER_DIR, FileName+".kb");
				FileOutputStream outStream=new FileOutputStream(file);
				byte[] buffer=new byte[1024];
				int len=0;
				try {
					while((len=inStream.read(buffer))>-1)
					{
						 outStream.write(buffer, 0, len);
					}
				} finally {
					// Closed even when a write fails.
					outStream.close();
				}
			        inStream.close();
					IsScuess=true;
			}
		return IsScuess;
		}
	    
	    
	    public static boolean videoExist(String video)
	    {
	    	// The name is used as given, with no ".kb" added, unlike the image checks below.
	    	File file=new File(VIDEO_DIR+separator+video);
	    	return file.exists();
	    }
	    
	    public static void deleteVideo()
	    {
	    	 File file=new File(VIDEO_DIR);
	    	 if(file.exists())
	    	 {
	    		 // Empties the video folder but keeps the folder itself.
	    		 FileUtil.deleteDirectoryFiles(VIDEO_DIR);
	    	 }
	    	 
	    }
	    
	    public static boolean deleteImage()
	    {
	    	File file=new File(IMAGEDIR);
	    	if(!file.exists())
	    	{
	    		// A missing folder counts as already emptied.
	    		return true;
	    	}
	    	return FileUtil.deleteDirectoryFiles(IMAGEDIR);
	    }
	    
	    public static boolean headerImageExist(String fielname)
		{
			// ".kb" is appended, matching the names saveHeaderFile writes.
			File file=new File(HEADER_DIR+separator+fielname+".kb");
			return file.exists();
		}
	    
	    public static boolean imageExist(String fielname)
		{
			File file=new File(IMAGEDIR+separator+fielname+".kb");
			return file.exists();
		}
	    
	    /*判断该文件是否存在*/
        public static boolean fileExist(String filepath)
		{
			boolean isExist=false;
			File file=new File(filepath);
			if(file.exists())
			{
				isExist=true;
			}
			return isExist;
		}
        
        /**
         * 删除指定目录下文件及目录
         * @param sPath
         * @return
         */
        public static boolean deleteDirectoryFiles(String sPath)
        {
            boolean flag = false;
            //如果sPath不以文件分隔符结尾，自动添加文件分隔符
            String path = sPath;
            // File drops a trailing separator, so both forms of the path name the same folder.
            if(!path.endsWith(File.separator))
            {
                 path = path + File.separator;
            }
            File direFile = new File(path);
             // A missing path or a plain file gives false.
             if(!direFile.exists()||!direFile.isDirectory())
             {
                  return false;
             }

             flag = true;
             File[] files = direFile.listFiles();
             for(int i = 0 ; i<files.length; i++)
             {
                 //删除子文件
                  if(files[i].isFile())
                  {
                       // Stops at the first file that fails to delete and returns false; files
                       // already deleted stay deleted.
                       flag = deleteFile(files[i].getAbsolutePath());
                  if(!flag)
                      break;
                   }
                   //删除目录
                    else
                     {
                     // Subfolders are emptied by this same method but not removed, so the folder
                     // tree remains.
                     flag = deleteDirectoryFiles(files[i].getAbsolutePath());
                      if(!flag)
                         break;
                      }
             }
             if(!flag) return false;

             return true;
        }
        /**
         * 删除指定目录及其中所有文件
         * @param sPath
         * @return
         */
        public static boolean deleteDirectoryAndFiles(String sPath)
        {
            // Deletes the files and subdirectories, each with all it holds, then the directory
            // itself. Returns true only if that final delete succeeds.
            boolean flag = false;
            String direPath =sPath;
            if(!sPath.endsWith(File.separator))
            {
            	direPath = sPath + File.separator;
            }
            File direFile = new File(direPath);
             if(!direFile.exists()||!direFile.isDirectory())
             {
                  return false;
             }

             flag = true;
             File[] files = direFile.listFiles();
             for(int i = 0 ; i<files.length; i++)
             {
                 //删除子文件
                  if(files[i].isFile())
                  {
                       flag = deleteFile(files[i].getAbsolutePath());
                  if(!flag)
                      break;
                   }
                   //删除目录
                    else
                     {
                     // Each subfolder is removed with its contents first, because the delete of
                     // this folder below fails while it is not empty.
                     flag = deleteDirectoryAndFiles(files[i].getAbsolutePath());
                      if(!flag)
                         break;
                      }
             }
             if(!flag) return false;
             if(direFile.delete())
             {
                 return true;
             }else
             {
                 return false;
             }
        }
        
        public static boolean deleteFile(String sPath)
        {
            boolean flag = false;
           File direFile= new File(sPath);
             // Only regular files are deleted; a folder or a missing path gives false.
             if(direFile.isFile()&&direFile.exists())
             {
                 flag = direFile.delete();
             }
             return flag;
        }
        
		public static boolean renameFile(String oldname,String newname)
		{
			File oldFile = new File(VIDEO_DIR+separator+oldname);
			File newFile=new File(VIDEO_DIR+separator+newname);
			// Both names are resolved inside the video folder; renameTo returns false on failure
			// instead of throwing.
			return oldFile.renameTo(newFile);
		}
        
}
