/*
 * Shows news items one per page in a swipeable pager. The activity parses the JSON array passed in
 * the "news" intent extra, attaches a FragmentStatePagerAdapter whose page count comes from the
 * "numNews" extra, and opens at the "selectedItem" index. Each NewsSectionFragment keeps its index
 * in its arguments, inflates its layout in onCreate and, in onCreateView, reads the activity's
 * news array to fill in the date and the body. The fragments therefore work only when hosted by
 * this activity, and only after onCreate has set news.
 */
package it.telsatro.android.skeletonapp;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;

public class SingleNewsActivity extends FragmentActivity {

    Resources res;

    public String[] linksArray;
    /**
     * Parsed once in onCreate and read directly by every page fragment through getActivity(). It
     * stays null if onCreate throws before parsing, and each page's lookup then lands in its own
     * catch.
     */
    private JSONArray news;

    private NewsPagerAdapter mSectionsPagerAdapter;

     
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	
    	 setContentView(R.layout.singlenewspager);
    	 
         try {
    	 // Imposta lo sfondo della barra del titolo
    	 {
    			// Colours the bar by giving the title view's parent the bga_top background. The
    			// null and type checks skip this when there is no such view or parent.
    			View titleView = getWindow().findViewById(android.R.id.title);
    			if( titleView != null ) {
    			    ViewParent parent = titleView.getParent();
    			    if( parent != null && (parent instanceof View) ) {
    			        View parentView = (View)parent;
    			        parentView.setBackgroundResource(R.drawable.bga_top);
    			    }
    			}
    	 }

         setTitle(getString(R.string.app_name)+" - " + "News");

        	// An empty extra is thrown to the catch below, so no adapter is attached and the pager
        	// stays empty.
        	if(this.getIntent().getStringExtra("news").equals("")){
        		throw new Exception("Json error in news page");
        	}
        	
        	news = new JSONArray(this.getIntent().getStringExtra("news"));
        	
         	// Create the adapter that will return a fragment for each news item.
            mSectionsPagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());

     
            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.pagernews);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            
            // The index is read through its string form, so any Serializable whose toString is a
            // decimal integer works. It comes after setAdapter because the pager needs the adapter
            // to know the page count.
            mViewPager.setCurrentItem(Integer.parseInt(this.getIntent().getSerializableExtra("selectedItem").toString()));
            
        	
        	
		} catch (Exception e) {
			e.printStackTrace();
		}

    }


    public class NewsPagerAdapter extends FragmentStatePagerAdapter {
        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new NewsSectionFragment(position);
        }

        @Override
        public int getCount() {
            // Read again from the intent on every call. A page at index news.length() or above
            // throws in getJSONObject and shows no text.
            return Integer.parseInt(SingleNewsActivity.this.getIntent().getSerializableExtra("numNews").toString()); 
        }

    }

    /**
     * A fragment that displays the date and body of a single news item.
     */
    public static class NewsSectionFragment extends Fragment {
  
        private TextView newsDate;
        private TextView newsBody;
        private View scroll;
        
        private int itemSelected;
        
        private final Calendar calendar = GregorianCalendar.getInstance();


        public NewsSectionFragment() {
        }

        public NewsSectionFragment(int position) {
        	
        	// The position is kept in the arguments, which the framework hands back to the
        	// fragment it re-creates after a configuration change or a restart.
        	Bundle arguments = new Bundle();
        	arguments.putInt("itemSelected", position);
        	setArguments(arguments);
		}

        @Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	itemSelected = getArguments().getInt("itemSelected");
        	
        	try {
            	
        		// Inflated here with no parent, not in onCreateView, so every onCreateView call
        		// returns this same view, and it is also the view later passed to unbindDrawables.
        		scroll  = getActivity().getLayoutInflater().inflate(R.layout.singlenews, null);
        		
        		newsDate = (TextView)scroll.findViewById(R.id.singleNewsTitle);
        		newsBody = (TextView)scroll.findViewById(R.id.singleNewsBody);
        		
        	} catch (Exception e) {
        			e.printStackTrace();
        	}
        	
		}
        
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            
        	
        	
        	 		try {
        	
        	 			// The stored date must match yyyy-MM-dd HH:mm:ss; otherwise parse throws
        	 			// and both text views keep their layout text.
        	 			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(((SingleNewsActivity) getActivity()).news.getJSONObject(itemSelected).getString("date")));

        		        
        	 			// newsWhen receives two format arguments: the day as dd-MM-yyyy followed
        	 			// by a newline, then the time as HH:mm.
        	 			newsDate.setText(getString(R.string.newsWhen, new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime()) + "\n", new SimpleDateFormat("HH:mm").format(calendar.getTime())));
               		 
        	 			newsBody.setText(((SingleNewsActivity) getActivity()).news.getJSONObject(itemSelected).getString("body"));
        	 			
        	 			
        	 		} catch (Exception e) {
        	 			e.printStackTrace();
        	 		}
        	
             return scroll;
        }
        
        @Override
        public void onDestroy() {
        	super.onDestroy();
        	
        	// Views are released only when the activity itself is finishing, not when the
        	// fragment is re-created after a configuration change.
        	if(getActivity().isFinishing()){
        		
        		unbindDrawables(scroll);
        	}
        	
        }

        
        /**
         * Walks the view tree depth first, detaching each background drawable's callback. A
         * ViewGroup's removeAllViews is handed to runOnUiThread only after all its children have
         * been visited.
         */
        private void unbindDrawables(View view) {
            try {
                if (view.getBackground() != null) {
                    view.getBackground().setCallback(null);
                }
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
                    getActivity().runOnUiThread(new Runnable(){
                    	public void run(){
                    		try{
                    			((ViewGroup) view).removeAllViews();
                    		} catch (Exception e) {
                    		}
                    	}
                    });
                }
            } catch (RuntimeException e) {
            } catch (Exception e){
            } finally {
                // Sits in finally, so it runs once for every view visited, including after a
                // swallowed exception.
                System.gc();
            }
        	
        	
        }

    }

}
