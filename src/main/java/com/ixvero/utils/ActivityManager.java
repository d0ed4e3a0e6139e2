/*
 * Keeps a list of activities that callers push and pop, so exitApplication can finish each one
 * still listed. getInstance lazily makes its own object with the constructor. onCreate calls
 * getInstance but does not store this, so the object Android creates when this class runs as the
 * Application keeps a separate list.
 */
package com.ixvero.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager extends Application {
    
    private List<Activity> activitys = new ArrayList<Activity>();  
    private static ActivityManager instance;  
    public void onCreate(){  
        super.onCreate();
        // The list is also made with each instance, so the one getInstance makes has one too.
        activitys = new ArrayList<Activity>();  
        getInstance();  
     
    }  
    public ActivityManager(){  
  
    } 
    //单例模式中获取唯一的ActivityManager 实例  
    public static ActivityManager getInstance(){  
        if(null == instance){  
            instance = new ActivityManager();  
        }  
        return instance;  
    }  
        
    //遍历所有Activity 并finish  
    public void exitApplication(){  
        if(activitys != null){  
            for(Activity activity:activitys){  
                // Activities are finished but stay in the list until popped.
                activity.finish();  
            }  
        }  
    }  
    //添加Activity 到容器中  
    public void push(Activity activity){  
        // The same activity can be added twice; pop removes one occurrence per call.
        activitys.add(activity);  
    }  
    public void pop(Activity activity){  
        activitys.remove(activity);  
    }  
}
