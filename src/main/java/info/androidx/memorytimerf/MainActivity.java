/*
 * Main screen of a dated-memory list. It loads every Memory record through MemoryDao into a
 * ListView, and tapping a row opens a detail dialog with the record's date, content, elapsed time
 * and, when they exist, a picture and a map read from the external app directory. The options menu
 * sets the days/years alarm values (kept both in fields and in preferences), runs cloud, import or
 * export backups, copies to or from the SD card, and opens a power setting. onCreate compares the
 * stored version code with the installed one. From that it decides whether to offer restoring a
 * pre-install backup and whether to re-register the repeating alarm. It then stages any file
 * passed in by an ACTION_VIEW intent and offers a network recover from it. onDestroy writes a
 * backup copy of the database and deletes the temporary image files.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.memorytimerf.db.DatabaseOpenHelper;
import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.RecodeDateTime;
import info.androidx.memorytimerf.util.UtilCipher;
import info.androidx.memorytimerf.util.UtilEtc;
import info.androidx.memorytimerf.util.UtilityString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity {
	
	// <!======================= DEF_AREA ===========================>
	public static final boolean FREE = false; 

	public static final String APPNAME = "memorytimer";
	/**
	 * External storage root plus "/memorytimer/". The trailing slash lets file names be appended
	 * directly, as in APPDIR + "pics" + rowid + ".jpg".
	 */
	public static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/memorytimer/";
	public static final String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/memorytimer/";
	public static final String MAPFILE = LOCALDIR + "map.jpg";
	public static final String PICFILE = LOCALDIR + "pic.jpg";
	public static final String MAPFILES = APPDIR + "maps.jpg";
	public static final String PICFILES = APPDIR + "pics.jpg";
	/**
	 * Not final. It is the staging directory for an attachment received as a content URI, and it
	 * is also passed to the cloud backup call.
	 */
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
	
	public static final String ALARM_ID = "2";
	/**
	 * 24*60*60*1000/2 = 43,200,000 ms, which is 12 hours and fits in an int.
	 */
	private static final int PERIOD = 24*60*60*1000/2; //1/2day
	/**
	 * Vibration length in milliseconds for the New button, which calls Vibrator.vibrate directly.
	 */
	private static final int INIVIBRATOR = 30;
	/**
	 * Request code used when starting TemplActivity; onActivityResult reloads the list only for
	 * this code together with RESULT_OK.
	 */
	private static final int REQUEST_TEXT = 0;
	private static final int REQUEST_ID = 0;
	/**
	 * LIST_CLOUD, LIST_IMPORT and LIST_EXPORT are positions 0, 1 and 2 in the impexp_entries
	 * choice list, and the OK handler switches on the chosen position.
	 */
	private static final int LIST_IMPORT = 1 ;
	private static final int LIST_EXPORT = 2 ;
	public static boolean ISLOG = false ;
	
	public static final int LIST_CLOUD = 0;

	private MemoryDao memoryDao;
	private FileWriteReqTask mTaskw;
	private FileReqTask mTask;
	private NetRecoverTask mTaskNetrecover;
	private boolean mIsErr = false;
	private ArrayAdapter<Memory> adapter;
	private ListView listView;
	private SharedPreferences sharedPreferences;
	private Display mDisplay;
	private RadioGroup mRadioRecover;
	/**
	 * Record of the most recently tapped row. The picture and map long-click listeners build their
	 * file paths from its row id, so it is only set once a row has been clicked.
	 */
	private Memory mMemory;
	private String mBtDays_key;
	private String mBtYears_key;
	/**
	 * One default options object is reused for every image decode in the detail dialog.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Bitmap mBitmap;
	
	private ImageView mImageApp;
	private ImageView mImageHelp;
	/**
	 * Index of the option checked in the import/export dialog. It is reset to 0 each time the
	 * dialog opens, matching the initially checked item.
	 */
	private int selectitem = 0;
	/**
	 * Path of the file to recover from; an empty string means there is nothing to recover.
	 */
	private String mNextfilename = "";

    /** ボタンがクリックされた時のコールバックリスナーです。 */
    private OnClickListener imageAppClickListener = new OnClickListener() {
    	public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// Opens the app page URL from resources in whatever app handles ACTION_VIEW for that
			// URI.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
    	}
    };

	/** ボタンがクリックされた時のコールバックリスナーです。 */
	private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// ホームページに接続
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(intent);
		}
	};

    /** ボタンがクリックされた時のコールバックリスナーです。 */
    private OnClickListener imageMenuClickListener = new OnClickListener() {
    	public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// Shows the same menu built in onCreateOptionsMenu, so the button and the hardware
			// menu key lead to the same actions.
			MainActivity.this.openOptionsMenu();
    	}
    };

	/** リストのセルがクリックされた時のコールバックリスナーです。 */
	private OnItemClickListener listOnItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// ダイアログ参照
			ListView listview = (ListView) parent;
			// Kept in a field instead of a local so the long-click listeners set further down can
			// read the row id later.
			mMemory = (Memory) listview.getAdapter().getItem(position);
			
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.setContentView(R.layout.dialogview);
			dialog.setTitle(mMemory.getTitle());
			boolean exist = false ;

			TextView textHiduke = (TextView) dialog.findViewById(R.id.textviewHiduked);
			TextView textContent = (TextView) dialog.findViewById(R.id.textviewContentd);
			TextView textKeika = (TextView) dialog.findViewById(R.id.textviewKeikad);

			RecodeDateTime.setFormat(MainActivity.this);
			// The stored date string is turned into a Calendar, then into milliseconds, and
			// formatted with the format that setFormat chose on the line above.
			textHiduke.setText(RecodeDateTime.toStaticString(UtilityString.toCalendar(mMemory.getHiduke()).getTimeInMillis()));
			textContent.setText(mMemory.getContent());
			// The elapsed-time text gets the localized years and months labels, and the days label
			// is appended after a space.
			textKeika.setText( UtilityString.getKeikaNen(mMemory.getHiduke(),getText(R.string.years).toString(),getText(R.string.months).toString())+ " " + getText(R.string.days));
				
			ImageView imagePicture = (ImageView)dialog.findViewById( R.id.imageviewPictured ) ;
			imagePicture.setOnLongClickListener(picLongClickListener);

		    // pic
           	String picfiles = APPDIR + "pics" + mMemory.getRowid() +  ".jpg";
			File imagepic = new File(picfiles);
			if (imagepic.exists()){
		        try {
					InputStream is = new FileInputStream(imagepic);
					mBitmap = BitmapFactory.decodeStream(is, null, mOpts);
					is.close();
					setImageViewFromFile(imagePicture,mBitmap);
	            } catch (Exception e) {
	                Log.e("error -- ", e.toString(), e);
	            }
				// exist is set whenever the file is present, even if decoding threw. In that case
				// the text widths are not widened.
				exist = true ;
		        
			}
			
			ImageView imageMap = (ImageView)dialog.findViewById( R.id.imageviewMapd ) ;
			imageMap.setOnLongClickListener(mapLongClickListener);

		    // map
           	String mapfiles = APPDIR + "maps" + mMemory.getRowid() +  ".jpg";
			File imagemap = new File(mapfiles);
			if (imagemap.exists()){
		        try {
					InputStream is = new FileInputStream(imagemap);
					mBitmap = BitmapFactory.decodeStream(is, null, mOpts);
					is.close();
					setImageViewFromFile(imageMap,mBitmap);
	            } catch (Exception e) {
	                Log.e("error -- ", e.toString(), e);
	            }
				exist = true ;
		        
			}
			
			 // No Photo
			if(!exist){
		       textHiduke.setWidth(mDisplay.getWidth() -50 );
		       textContent.setWidth(mDisplay.getWidth() -50 );
		       textKeika.setWidth(mDisplay.getWidth() -50 );
			}
		
			// ダイアログ表示
			dialog.show();
		}
	};
	 /** ボタンがクリックされた時のコールバックリスナーです。 */
    private OnLongClickListener picLongClickListener = new OnLongClickListener() {
    	@Override
    	public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Uri uri = Uri.fromFile(new File(APPDIR +  "pic" + mMemory.getRowid() +  ".jpg"));
    	    Intent intent = new Intent(Intent.ACTION_VIEW);
    	    intent.setDataAndType(uri, "image/*");
    	    try{
    	    	startActivity(intent);
    	    }catch(ActivityNotFoundException exception){
    	    	; // nothing 
    	    }
    		return false;
    	}
    };
    
	 /** ボタンがクリックされた時のコールバックリスナーです。 */
   private OnLongClickListener mapLongClickListener = new OnLongClickListener() {
   	@Override
   	public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Uri uri = Uri.fromFile(new File(APPDIR +  "map" + mMemory.getRowid() +  ".jpg"));
   	    Intent intent = new Intent(Intent.ACTION_VIEW);
   	    intent.setDataAndType(uri, "image/*");
   	    try{
   	    	startActivity(intent);
   	    }catch(ActivityNotFoundException exception){
   	    	; // nothing 
   	    }
   		return false;
   	}
   };
   

	/** ボタンがクリックされた時のコールバックリスナーです。 */
	private OnClickListener newClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{

			// 選択ボタンの振動を提供します。
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(INIVIBRATOR);

			Intent intent = new Intent(getApplicationContext(),
					TemplActivity.class);
			// The result arrives in onActivityResult, which rebuilds the adapter when
			// TemplActivity returns RESULT_OK.
			startActivityForResult(intent, REQUEST_TEXT);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView; Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		int oldversion=0;
		int versioncode=0;

		// SharedPreferencesを利用して設定情報を呼び出す
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A stored value of 0 means no version was recorded yet, which is either a first launch or
		// lost preferences.
		oldversion = sharedPreferences.getInt("oldversioncode_key", 0);
        try {
          String packageName = getPackageName();
          PackageManager packageManager = getPackageManager();
          PackageInfo packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_META_DATA);
          versioncode = packageInfo.versionCode;
          // No recorded version but an existing MAILER.db is treated as an existing install.
          // oldversion becomes the current version, so the later checks neither offer a restore
          // nor reset the alarm.
          if (oldversion == 0 ){
              File datafile = this.getDatabasePath("MAILER.db");
              boolean exists = datafile.exists();
        	  if (exists) {
                oldversion = versioncode;
        	  } 
        	  
           }
        } catch (PackageManager.NameNotFoundException e) {
            String packageName = getClass().getName();
            Log.e(packageName, "package can not be found"); //$NON-NLS-1$
        }
        
	    FuncApp.getSharedPreferences(this.sharedPreferences,this);

		// Defaults of "100" days and "1" year apply when nothing is saved yet; these values
		// prefill the alarm dialog.
		mBtDays_key = sharedPreferences.getString("btdays_key", "100");
		mBtYears_key = sharedPreferences.getString("btyears_key", "1");
	
		// sdcardのDirの作成
		File localdir = new File(APPDIR);
		// Creates the external app directory so that later image reads and backup copies have a
		// target.
		if (!localdir.exists()) {
			localdir.mkdirs();
		}

	      // loadCheck
        (new AdsStatusTask(this,this.getText(R.string.FREE).toString(),new FuncApp())).execute();
        AdsViewCmn.setAds(this,this.getText(R.string.FREE).toString(),new FuncApp());
        UtilEtc.verupBackup(this);
 
        mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
        // イベントリスナーを追加します。
        mImageApp.setOnClickListener(this.imageAppClickListener);
		mImageHelp.setOnClickListener(this.imageHelpClickListener);
 
       	Button newBtn = (Button) findViewById(R.id.BtnNew);
		newBtn.setOnClickListener(newClickListener);

		Button menuBtn = (Button) findViewById(R.id.BtnMenu);
        menuBtn.setOnClickListener(imageMenuClickListener);

        TextView headMarker = (TextView)findViewById(R.id.TextviewMarker);
        TextView headHiduke = (TextView)findViewById(R.id.TextviewHiduke);
        TextView headTitle = (TextView)findViewById(R.id.TextviewTitle);
        TextView headEdit = (TextView)findViewById(R.id.TextviewEdit);
        mDisplay = getWindowManager().getDefaultDisplay();
        // The marker column gets the width of the first thumbnail and the edit column the width of
        // the edit icon. The rest is split 1:3 between date and title: with a 720 px display and
        // two 48 px icons, 624 px remain, giving 156 for the date and 468 for the title.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),SelectGallaryAdapter.mThumbIds[0]);
        Bitmap bmp2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.edit);
        headMarker.setWidth(bmp.getWidth());
        headEdit.setWidth(bmp2.getWidth());
        headHiduke.setWidth((mDisplay.getWidth() - bmp.getWidth() - bmp2.getWidth())/4 );
        headTitle.setWidth((mDisplay.getWidth() - bmp.getWidth() - bmp2.getWidth())*3/4);

      	
    	// The list is filled before the restore prompt so current data shows at once; accepting
    	// the restore calls setList again.
    	setList();

    	// create db 
  			boolean exists = true;
			// Fresh install only. If APPDIR has no "-BEF" backup, the "-BEF" and "-PREF" files are
			// copied from internal storage. If that still leaves no backup, exists becomes false
			// and no dialog is shown. If APPDIR already held the backup, the dialog is shown
			// directly.
			if (oldversion <= 0 ) {
			   if (!UtilEtc.existsFile(APPDIR + "MAILER.db" + "-BEF")) {
				 UtilEtc.copyFile(this.getFilesDir() + "/MAILER.db" + "-BEF",APPDIR + "MAILER.db" + "-BEF");
			     UtilEtc.copyFile(this.getFilesDir() + "/MAILER.db" + "-PREF",APPDIR + "MAILER.db" + "-PREF");
				 if (!UtilEtc.existsFile(APPDIR + "MAILER.db" + "-BEF")) {
				   exists = false ;
				 }
				}       		
				if(exists){
					AlertDialog.Builder dlg = new AlertDialog.Builder(this);
					dlg.setTitle(R.string.recovery);
					dlg.setMessage(R.string.recoveryreinstall);
					dlg.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// The list has to be rebuilt after the restore so it reads the
									// recovered database instead of the empty one.
									UtilCipher.recoverBeforFile(MainActivity.this);
									setList();
							}
						});
					dlg.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
							}
						});
					dlg.create().show();
        }
      }
		
        // update setAlarm()
	    if(oldversion>0){ //既存データが存在する？
            if(oldversion != versioncode){
                this.setAlarm();
            }
	    }

        // update
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saves the current version so the next launch compares against it. commit writes
        // synchronously before onCreate goes on.
        editor.putInt("oldversioncode_key",versioncode);
        editor.commit();
        
        Intent intent0 = getIntent();
        if (intent0 != null) {
            String action = intent0.getAction();
            // For a file scheme the path is used as is. For a content scheme the stream is copied
            // into ZIPDIR + "atache" after deleting any earlier copy. Any exception resets the
            // name to empty, so no recover prompt appears.
            if (Intent.ACTION_VIEW.equals(action)) {
                mNextfilename = "";
       		   if ((	getIntent().getData() != null) && (getIntent().getData().getPath() != null) ){
	        		Log.v("aaa", getIntent().getData().getScheme());
	                if (getIntent().getData().getScheme().equals("file")){
	                	mNextfilename = getIntent().getData().getPath();
	                } else if (getIntent().getScheme().equals("content")) {
		        		try{
		                	mNextfilename = MainActivity.ZIPDIR + "atache";
		        			UtilEtc.deleteFile(mNextfilename);
		        			InputStream attachment = getContentResolver().openInputStream(getIntent().getData());
		        	        File outFile = new File(mNextfilename);
		        	        int len;
		        	        byte[] serializedAsBytes = new byte[1024];
		        	        FileOutputStream output = null;
		        	            try {
		        	                output = new FileOutputStream(outFile);
		        	                // Copies in 1024-byte chunks until read returns -1 at end of
		        	                // stream. A read of 0 bytes simply writes nothing.
		        	                while ((len = attachment.read(serializedAsBytes)) >= 0) {
		        	                  output.write(serializedAsBytes, 0, len);
		        	                }
		        	            } finally {
		        	                if (output != null) {
		        	                    output.close();
		        	                }
		        	                attachment.close();
		        	            }
			        		}catch (Exception e){
				       		  Log.e("DEBUGTAG", "Exception", e);
				       		  mNextfilename = "";
			        		}
	                }
	        	}
                // Only a successfully staged file leads to the confirmation. NetRecoverTask gets
                // the staged path and runs only after OK.
                if (!(mNextfilename.equals(""))){
       				 AlertDialog.Builder dlg = new AlertDialog.Builder(this);
       				 dlg.setTitle(R.string.netrecover);
       				 dlg.setMessage(R.string.msgnetrecover);
       				 dlg.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
           					public void onClick(DialogInterface dialog,int which) {
             					// 読み出しタスク開始
             					mTaskNetrecover = new NetRecoverTask(MainActivity.this,mNextfilename);
           						mTaskNetrecover.execute();
       					}
    				 });
       				 dlg.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
       					@Override
       					   public void onClick(DialogInterface dialog, int which) {
       					}
       				 });
       				 dlg.create().show();
        		  
        		}
                        
        	}
        } 
        ErrorReporter.bugreport(this);
	    
	}

	 /**
	  * Opens a new MemoryDao and reloads every record into a new adapter on each call. It is
	  * called from onCreate, after a restore, and after either alarm dialog button. The empty view
	  * is shown when the list has no rows.
	  */
	 public void setList()
	 {

		    // データベースとのコネクションを生成します。
			memoryDao = new MemoryDao(this);

			// データベースよりレコードの一覧を取得します。
			List<Memory> memories = memoryDao.list();
			// レコードの一覧をListViewへ連結するArrayAdapterを生成します。
			adapter = new MemoryAdapter(this, R.layout.main_row, memories);

			// リストを表示するListViewを取得し、ArrayAdapterを連結します。
			listView = (ListView) findViewById(R.id.ListView01);
			listView.setEmptyView(findViewById(R.id.TextviewEmpty));

			listView.setAdapter(adapter);
			// リストのセルがクリックされた時のコールバックリスナーを設定します。
			listView.setOnItemClickListener(listOnItemClickListener);
	 }
	
	@Override
	protected void onActivityResult(
	    int requestCode,
	    int resultCode,
	    Intent intent
	) {
	    // Cancelling TemplActivity leaves the current list unchanged; only RESULT_OK from
	    // REQUEST_TEXT triggers a reload from the database.
	    if(requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
			// リストを更新します。
			List<Memory> memories = memoryDao.list();
			adapter = new MemoryAdapter(this, R.layout.main_row, memories);
			listView.setAdapter(adapter);
	        
	    }
	}
	
	

	/**
	 * Fits an image to at most 3/4 of the display width while keeping its aspect ratio; narrower
	 * images keep their natural size. On an 800 px display the limit is 600, so 1200x900 becomes
	 * 600x(600/1200*900) = 600x450, while 400x300 stays 400x300. The math is done in doubles
	 * before truncating so the ratio is not lost to integer division.
	 */
	private  Bitmap setImageViewFromFile(ImageView imageView,Bitmap bitmap) {

	        	// 高さを中心として計算    
	        	int widthView = (int)(mDisplay.getWidth() * 3.0 / 4.0);
	        	int heightView ;
	        	if ( widthView < bitmap.getWidth() ){
	        		// 横を改定
	        		heightView = (int)(mDisplay.getWidth() * 3.0 / 4.0 / bitmap.getWidth() * bitmap.getHeight() ) ;
	        		widthView  = (int)(mDisplay.getWidth() * 3.0 / 4.0 ); 
	        	}else{
	        		heightView = bitmap.getHeight() ;
	        		widthView = bitmap.getWidth() ;
	        	}
				
	        	BitmapResizable resize = new BitmapResizable(bitmap);
	            resize.resize(widthView, heightView);
	            imageView.setImageBitmap(resize.getBitmapResize());
	            
	            return resize.getBitmapResize();
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  super.onCreateOptionsMenu(menu);

	  // Setting Alerm
	  int i = 0 ;
	  // Item ids 0, 1 and 2 come from i++ in this order and must match the cases in
	  // onMenuItemSelected. The battery item uses the fixed id 15.
	  menu.add(1,i++, 0,R.string.alerm);
	  // impexp
	  menu.add(1,i++, 0,R.string.cmnimpexp).setIcon(android.R.drawable.ic_menu_upload);
	  // sdcard copy
	  menu.add(1,i++, 0,R.string.sdcopy);
	  // power 
	  menu.add(Menu.NONE,15, 0,R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
	  
	  return true;


	}
    
    /**
     * Cancels any earlier registration, then sets an RTC_WAKEUP repeating alarm that first fires
     * now and repeats every AlarmManager.INTERVAL_HOUR. FLAG_CANCEL_CURRENT replaces any existing
     * PendingIntent with the same request code and intent.
     */
    public void setAlarm(){

	// アラーム設定の設定
        Intent intent = new Intent(this,TimerReceiver.class);

        // The type "1" becomes part of the intent's identity; the stop button in the alarm dialog
        // builds the same intent to match and cancel this alarm.
        intent.setType("1");
    	int requestcode =0;
        PendingIntent pendingintent = PendingIntent.getBroadcast(this,requestcode,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        
        Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(System.currentTimeMillis());

	    AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
	    alarm.cancel(pendingintent);
	    // 1時間ごと
	    alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingintent);


    }

   
    
	public boolean onMenuItemSelected(int featureId,final MenuItem item) {
        super.onMenuItemSelected(featureId,item);
		   
		// Dispatches on the item ids assigned in onCreateOptionsMenu; any unmatched id falls
		// through to default and does nothing.
		switch (item.getItemId()) {

		case 0: // setAlairm

	   	  final Dialog alarmDialog = new Dialog(MainActivity.this);
		  alarmDialog.setContentView(R.layout.service);
		  alarmDialog.setTitle(this.getText(R.string.alerm));
		   
		  final EditText editDays = (EditText) alarmDialog.findViewById(R.id.editTextHidukes);
		  final EditText editYears = (EditText) alarmDialog.findViewById(R.id.editTextNens);
	   
		  View.OnClickListener runListener = new View.OnClickListener() {		
			   public void onClick(View v) {
				// Non-numeric input is saved as an empty string instead of being rejected, and
				// that empty value is what the dialog shows next time.
				if (!UtilityString.checkNum(editDays.getText().toString()) ){
					 mBtDays_key = "";
			   }else{
                     mBtDays_key = editDays.getText().toString();
			     }
				  
			     if (!UtilityString.checkNum(editYears.getText().toString()) ){
					    mBtYears_key = "";
				  }else{
				   	 mBtYears_key = editYears.getText().toString();
			   }

			   // 設定の書き込みを行います。
			   SharedPreferences.Editor editor = sharedPreferences.edit();
	 		   editor.putString("btdays_key", mBtDays_key);
  			   editor.putString("btyears_key", mBtYears_key);

  			   editor.commit();

  			   // set Alairm
  			   setAlarm();

               // リスト更新
		       alarmDialog.dismiss();
   		       setList();
		    }
		  };
   
   
		 View.OnClickListener exitListener = new View.OnClickListener() {
			  public void onClick(View v) {
					if (!UtilityString.checkNum(editDays.getText().toString()) ){
						 mBtDays_key = "";
				  }else{
					 mBtDays_key = editDays.getText().toString();
				  }
				  
				  if (!UtilityString.checkNum(editYears.getText().toString()) ){
					    mBtYears_key = "";
				  }else{
				   	 mBtYears_key = editYears.getText().toString();
				  }
			   // 設定の書き込みを行います。
			   SharedPreferences.Editor editor = sharedPreferences.edit();
	 		   editor.putString("btdays_key", mBtDays_key);
  			   editor.putString("btyears_key", mBtYears_key);

  			   editor.commit();

  			   // cancel Alairm
  		       Intent intent = new Intent(MainActivity.this,TimerReceiver.class);

  		       // setAlarm() と同じ type でないと解除されない
  		       intent.setType("1");
  		       // Flags 0 are enough here because only the PendingIntent's identity is needed for
  		       // AlarmManager.cancel.
  		       PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this,0,intent, 0);

  		       AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE); 
  		       alarmManager.cancel(pendingIntent);
 			      		
 			      // リスト更新
               alarmDialog.dismiss();
   		       setList();

		   }
	  	};
      
		   // ダイアログ表示
		   editDays.setText(mBtDays_key);
		   editDays.setInputType(InputType.TYPE_CLASS_NUMBER);
		   editDays.setMaxLines(1);

		   editYears.setText(mBtYears_key);
		   editYears.setInputType(InputType.TYPE_CLASS_NUMBER);
		   editYears.setMaxLines(1);

		   Button btnRun = (Button) alarmDialog.findViewById(R.id.BtnStart);
		   Button btnExit = (Button) alarmDialog.findViewById(R.id.BtnStop);
			
		   btnRun.setOnClickListener(runListener);
		   btnExit.setOnClickListener(exitListener);

		   alarmDialog.show();

		   break;

        case 1:  // impexp
  			
			final AlertDialog.Builder impexpDlg = new AlertDialog.Builder(this);
			impexpDlg.setTitle(R.string.cmnimpexp);

			// Reset so that pressing OK without touching the list acts on the initially checked
			// item 0 (cloud).
			selectitem = 0;
			impexpDlg.setSingleChoiceItems(R.array.impexp_entries,0,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					selectitem = whichButton;
				}
			});
			// OKボタンをタップしたときの処理
			impexpDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				switch (selectitem)
				{
				case MainActivity.LIST_CLOUD:
				 // Cloud backup receives the database file name, the staging and app directories,
				 // the app name and the package name.
				 UtilNetCmn.netbackupCmn(MainActivity.this,"MAILER.db",MainActivity.ZIPDIR, MainActivity.APPDIR, "memorytimer", "info.androidx.memorytimerf");

				 break;
				case MainActivity.LIST_IMPORT:
	     	     // backup spare
				 final AlertDialog.Builder importDlg = new AlertDialog.Builder(MainActivity.this);
				 importDlg.setTitle(R.string.imp);
				 // The confirmation text is prefixed with APPDIR so the user sees which directory
				 // the import reads from.
				 importDlg.setMessage(APPDIR + MainActivity.this.getText(R.string.importmsg));
				 importDlg.setPositiveButton("OK",  
				 new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					       // 読み出しタスク開始
					       mTask = new FileReqTask(MainActivity.this);
						   mTask.execute();
					 }
					  
				 });
				 importDlg.create().show();
		        
				 break;
				case MainActivity.LIST_EXPORT:
	     	     // backup spare
				 final AlertDialog.Builder exportDlg = new AlertDialog.Builder(MainActivity.this);
				 exportDlg.setTitle(R.string.exp);
				 exportDlg.setMessage(APPDIR + MainActivity.this.getText(R.string.exportmsg));
				 exportDlg.setPositiveButton("OK",  
				 new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
					       // 書き込みタスク開始
					       mTaskw = new FileWriteReqTask(MainActivity.this);
					       mTaskw.execute();
					 }
				 });
				 exportDlg.create().show();

				 break;
				default:
					}
				}
			});
			impexpDlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
			});
			impexpDlg.create().show();
			break;
        case 2: // sdcard copy
        	 copytoSdcard();
             break;
        case 3: // net backup
        	 UtilNetCmn.netbackupCmn(this,"MAILER.db",ZIPDIR, APPDIR, "memorytimer", "info.androidx.memorytimerf");
             break;
        case 15: // power
        	 UtilEtcCmn.checkPowerPermission(MainActivity.this);
             break;
        default:
		}

    return true;
	}
    
    
    private void copytoSdcard(){
    	
	   	  // Two-step confirmation. The positive button leads to copying out (FileSdToOutTask) and
	   	  // the negative button to copying in (FileSdFromOutTask), each behind a second dialog
	   	  // that has only an OK button.
	   	  final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		  dialog.setTitle(R.string.sdcopy);
		  dialog.setMessage(R.string.sdcopysummary) ;

		  // positive button
 		  dialog.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
			@Override
			 public void onClick(DialogInterface dialog, int whichButton) {
			  	final AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(MainActivity.this);
		    	 alertDlg2.setTitle(R.string.sdcopy);
			    alertDlg2.setMessage(R.string.sdcopytoout);
		    	 alertDlg2.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
					  // OKボタンをタップしたときの処理
					@Override
					 public void onClick(DialogInterface dialog, int whichButton) {
  		           	new FileSdToOutTask(MainActivity.this,APPNAME).execute();
		    	 }
		      });
		      alertDlg2.create().show();
		    } 
		  });
 		  
		  // negative button
 		  dialog.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
 			@Override
 		    public void onClick(DialogInterface dialog, int whichButton) {
 		      final AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(MainActivity.this);
 		      alertDlg2.setTitle(R.string.sdcopy);
 		      alertDlg2.setMessage(R.string.sdcopyfromout);
 		      alertDlg2.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
 				  // OKボタンをタップしたときの処理
 				@Override
 				 public void onClick(DialogInterface dialog, int whichButton) {
 				 new FileSdFromOutTask(MainActivity.this,APPNAME).execute();

 		      }
 		      });
 		      alertDlg2.create().show();
	 		 
 		    } 
 		  });
 		 // Back or an outside tap closes the first dialog without starting either copy.
 		 dialog.setCancelable(true);

 		  dialog.create().show();
    }
    
    public void requestBackup() {
       // BackupManager.dataChanged only asks the Android backup service to schedule a backup; it
       // does not run one immediately.
       BackupManager bm = new BackupManager(this);
       bm.dataChanged();
    } 
    
    private void  savebackup(){

  	     // The whole backup is skipped while mIsErr is true.
  	     if (!mIsErr) {
			   
		   try{
			    // The database is opened and closed through the helper before the copy, so a
			    // failure to open it also ends in the catch and its toast.
			    DatabaseOpenHelper dbhelper =  new DatabaseOpenHelper(MainActivity.this);
				SQLiteDatabase db = dbhelper.getReadableDatabase();
			    db.close();
			    dbhelper.close();
	
             UtilCipher.backupBeforFile(MainActivity.this);
    		 requestBackup ();

           }catch (Exception e) {
			    Toast.makeText(getApplicationContext(), 
			        "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();
		       }
		
  	     }	

    }
	@Override
    protected  void onDestroy() {
  		
  		// The backup is written before the temporary images are deleted. Only the four fixed map
  		// and pic files are removed; per-record files such as pics5.jpg are kept.
  		savebackup();
  		// map,pic 削除
  		UtilEtc.deleteFile(MAPFILE);
  		UtilEtc.deleteFile(PICFILE);
  		UtilEtc.deleteFile(MAPFILES);
  		UtilEtc.deleteFile(PICFILES);
  		
 		super.onDestroy();
   }

}
