/*
 * Runs an endless polling loop: it drains the bound ObjectCache, runs each popped item as an
 * IExecutor, and sleeps one second once pop returns null.
 */
package cn.norvivo.thread;

import cn.norvivo.cache.IExecutor;
import cn.norvivo.cache.ObjectCache;

/**
 * 
 * <b>function:</b>
 * 执行缓存IExecute任务的容器 
 * 当有IExecute对象加入缓存时，该线程将循环执行对象中的存执行的方法
 */
public class ExecutorThread extends Thread{
    private ObjectCache cache = null;
    
    /**
     * 绑定一个缓存处理容器
     * @param oc
     */
    public ExecutorThread(ObjectCache oc)
    {
        this.cache = oc;
    }

    public void run() {
        while(true)
        {
            try{
                Object o = null;
                IExecutor ie = null;
                // A null pop ends this drain pass.
                while((o=this.cache.pop())!=null)
                {
                    try{
                        // A failed cast or task is printed and skipped, so later items still run.
                        ie = (IExecutor)o;
                        ie.execute();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }catch(Exception e)
            {
                
            }
            // Pause between drains when the cache is empty.
            try{
                this.sleep(1000);
            }catch(Exception e)
            {
                
            }
        }
    }
}
