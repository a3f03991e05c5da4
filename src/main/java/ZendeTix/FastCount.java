package ZendeTix;

import javax.swing.Timer;

/**
 * Auto-repeat stepper for FourArrowsControlPanel. It starts itself on construction and keeps
 * stepping until stopCount is called.
 */
class FastCount extends Thread
{
    //variables:
    public int incX;        //step added to the X position per repeat
    public int incY;        //step added to the Y position per repeat
    int REPEAT_DELAY = 500; //ms, initial delay before autorepeat
    int REPEAT_RATE = 50;   //ms, delay between autorepeats
    private volatile boolean stopCondition = true;
    FourArrowsControlPanel frame;
    Timer time;

    //constructor
    FastCount(int incX, int incY, FourArrowsControlPanel ref)
    {
        super();
        frame = ref;
        this.incX = incX;
        this.incY = incY;
        this.start();
    }
    
    //thread method
    public synchronized void run()
    {
        try
        {
            // A stop during this first wait ends the thread without moving the position at all.
            sleep(REPEAT_DELAY);
        }
        catch (InterruptedException e)
        {
        }
        int tmpCount = 1;
        while (checkStop())
        {
            // tmpCount reaches 20 on the 19th step, so the steps grow fivefold once, e.g. incX 2
            // becomes 10.
            if (++tmpCount == 20)
            {
                incX *= 5;
                incY *= 5;
            }
            frame.x += incX; 
            frame.y += incY;
            frame.clipPosition(); 
            frame.updatePositionDisplay();
            try
            {
                // An interrupt only cuts the wait short; the loop ends only through stopCount.
                this.sleep(REPEAT_RATE);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
    
    public void stopCount()
    {
        stopCondition = false;
    }
    
    public synchronized boolean checkStop()
    {
        return stopCondition;
    }
}
