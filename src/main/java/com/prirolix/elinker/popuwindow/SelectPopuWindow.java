/*
 * Full-screen, centred picker that lists one group of drawable icons, chosen by index 1 to 5:
 * area, scene, device, linkage or remote control. Picking a row passes its position and drawable
 * id to the registered OnImageListener, then closes the window. The constructor stores index
 * before initView runs because initView reads it to choose the array. An index outside 1 to 5
 * leaves paths null when the adapter is built.
 */
package com.prirolix.elinker.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirolix.elinker.R;
import com.prirolix.elinker.adapter.SelectImageAdapter;

/**  
  * 选择区域、情景、设备等图标的弹出窗口
  */


public class SelectPopuWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    ListView popu_content;
    private LinearLayout popu_ll;

    /**
     * Icon array currently listed. Rows map to it by position, so paths[position] is the drawable
     * of the tapped row.
     */
    private int[] paths = null;
    //区域
    public static int[] quyuPaths = {R.drawable.ciwo,R.drawable.ertong, R.drawable.guodao, R.drawable.keting, R.drawable.wc,R.drawable.zhuwo};
    /**
     * Each *Select array runs parallel to the plain array above it, with the same length and order
     * (6 area, 6 scene and 19 device icons), so index i gives the chosen form of the same icon.
     * This class reads only the plain arrays, and the linkage and remote-control groups have no
     * chosen forms here.
     */
    public static  int[] quyuPathsSelect  ={R.drawable.ciwo_choose,R.drawable.ertong_choose,R.drawable.guodao_choose,R.drawable.keting_choose,R.drawable.wc_choose,R.drawable.zhuwo_choose};

    //情景
    public static int[] qingjingPaths = {R.drawable.eat, R.drawable.gohome, R.drawable.huike, R.drawable.leave_home, R.drawable.sleep,R.drawable.wuxiu};
    public static  int[] qingjingPathsSelect  ={R.drawable.eat_choose,R.drawable.gohome_choose,R.drawable.huike_choose,R.drawable.leave_home_choose,R.drawable.sleep_choose,R.drawable.wuxiu_choose};

    //设备
    public static int[] shebeiPaths = {R.drawable.bideng, R.drawable.cekai, R.drawable.chazuo, R.drawable.chuanghu, R.drawable.chuanglianguan,
            R.drawable.chuangliankai, R.drawable.dengdai,  R.drawable.dengguang, R.drawable.dengnuan01, R.drawable.dengquankai,
            R.drawable.huanqishan, R.drawable.kongtiao,  R.drawable.menkoudeng, R.drawable.pingkai, R.drawable.shuzhuangdeng,
            R.drawable.taideng, R.drawable.tv,  R.drawable.wc_deng, R.drawable.zhudeng};
    public static  int[] shebeiPathsSelect  ={R.drawable.bideng_choose,R.drawable.cekai_choose,R.drawable.chazuo_choose,R.drawable.chuanghu_choose,R.drawable.chuanglianguan_choose,
            R.drawable.chuangliankai_choose,R.drawable.dengdai_choose,R.drawable.dengguang_choose,R.drawable.dengnuan01_choose,R.drawable.dengquankai_choose,
            R.drawable.huanqishan_choose,R.drawable.kongtiao_choose,R.drawable.menkoudeng_choose,R.drawable.pingkai_choose,R.drawable.shuzhuangdeng_choose,
            R.drawable.taideng_choose,R.drawable.tv_choose,R.drawable.wc_deng_choose,R.drawable.zhudeng_choose};

    //联动
    public static int[] liandongPaths = {R.drawable.tongyong};

    //遥控器
    public  static  int[] yaokongqiPaths = {R.drawable.co,R.drawable.fengshan,R.drawable.hongwaichuangan,R.drawable.jidinghe,R.drawable.jinjianniu,R.drawable.keranqiti,R.drawable.menci
            ,R.drawable.music,R.drawable.wenshidu,R.drawable.yanwuchuangan};




    private SelectImageAdapter selectImageAdapter;

    public SelectPopuWindow(Activity context, View parent, int index) {
        this.index =index;
        this.context = context;
        // Initialises the shared ImageLoader singleton with default settings on every
        // construction, before the adapter is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        this.view = View.inflate(context, R.layout.select_image_layout, null);
        Animation loadAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_ins);
        // The fade runs as a view animation on the content itself, not through the window's
        // animation style.
        view.startAnimation(loadAnimation);
        this.view.setFocusableInTouchMode(false);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        this.setOutsideTouchable(true);
        // 设置PopupWindow的内容view
        this.setContentView(view);
        // 设置PopupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        initView();

    }

    private int index;
    private void initView() {
        popu_ll = (LinearLayout) view.findViewById(R.id.popu_ll);
        popu_content = (ListView) view.findViewById(R.id.popu_content);
        popu_ll.setOnClickListener(this);
        switch (index){
            case 1:
                paths = quyuPaths;
                break;
            case 2:
                paths = qingjingPaths;
                break;
            case 3:
                paths = shebeiPaths;
                break;
            case 4:
                paths = liandongPaths;
                break;
            case 5:
                paths = yaokongqiPaths;
                break;
                default:
                    break;
        }

        // The adapter gets the same array the click handler indexes, which keeps rows and drawable
        // ids aligned.
        selectImageAdapter = new SelectImageAdapter(context,paths);
        popu_content.setAdapter(selectImageAdapter);
        popu_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing and the window stays open. With one,
                // the listener runs before the window is dismissed.
                if (detailsListener!=null){
                    detailsListener.getNameImage(position,paths[position]);
                    dismiss();
                }
            }
        });

    }

    /**
     * popu_ll sends its clicks here, but the body is empty, so tapping the background container
     * does not close the window.
     */
    @Override
    public void onClick(View v) {  }

    public void setOnImageListener(OnImageListener detailsListener){
        this.detailsListener = detailsListener;
    }

    public OnImageListener detailsListener;
    /**
     * Callback for the picked icon: position is the row index and path is the drawable resource id
     * taken from the chosen array.
     */
    public interface OnImageListener{
        public void getNameImage(int position,int path);
    }

}
