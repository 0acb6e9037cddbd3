/*
 * Edits one Memory record: title, content, a "yyyy-MM-dd HH:mm" date string, an icon resource id,
 * and a map and a picture image. The images are edited through four working files,
 * MainActivity.MAPFILE, MAPFILES, PICFILE and PICFILES. onCreate empties them, then for an
 * existing row fills them from that row's "map", "maps", "pic" and "pics" files. Picking or
 * clearing an image changes only the working files. Saving writes the record and copies each
 * working file back to its per-row name, deleting the per-row file when the working file is
 * absent. Save and delete both return RESULT_OK and finish.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.UtilEtc;
import info.androidx.memorytimerf.util.UtilityString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TemplActivity extends Activity
{
  /**
   * Request codes must stay distinct.
   */
  private static final int REQUEST_ICON = 0;// Activityから発行するIntentコード
  private static final int REQUEST_LOCATION = 1;
  private static final int REQUEST_GALLERY = 2;
  private static final int INIVIBRATOR = 30;// 30msバイブレータ
  
	/**
	 * Stays null when the activity starts without extras. It is passed unchanged to MemoryDao.save
	 * and delete.
	 */
	private Long      mrowid;
  /**
   * Holds the date and icon being edited; title and content are read from the edit fields only
   * when saving.
   */
  private Memory    mMemory;
  /**
   * The last decoded image, reused in turn for the icon, the map and the picture.
   */
  private Bitmap    mBitmap;             // ビットマップ
  private Vibrator vibrator;
  
  private  EditText  edittextTitle;
  private  EditText  edittextContent;
  private  Button    btnHiduke;
  private  Button    btnJikan;
  private  Button    btnIcon;
  private  Button    btnMap;
  private  Button    btnMapClear;
  private  Button    btnPicture;
  private  Button    btnPictureClear;
  private  Button    btnRegist;
  private  Button    btnDelete;
  private  LinearLayout linearRegist;
  /**
   * Set to purgeable in onCreate. It is shared by every decode of a stored image and copied into
   * the gallery decode options.
   */
  private  BitmapFactory.Options mOpts  = new BitmapFactory.Options(); // 画像オプション
  private  ImageView imageviewIcon;
  private  ImageView imageviewMap;
  private  ImageView imageviewPicture;
  /**
   * Static and reset on each onCreate; used to scale images to the screen width.
   */
  private static Display      mDisplay;    // ディスプレイ
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.templ);
    
    // Vibratorインスタンスの取得（バイブレータの制御に必要）
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	mDisplay = getWindowManager().getDefaultDisplay();
    
    mrowid = null;
    // Emptying the working files first keeps images from an earlier editing session out of this
    // one.
    UtilEtc.deleteFile(MainActivity.MAPFILE);
    UtilEtc.deleteFile(MainActivity.PICFILE);
    UtilEtc.deleteFile(MainActivity.MAPFILES);
    UtilEtc.deleteFile(MainActivity.PICFILES);
    MemoryDao memoryDao  = new MemoryDao(this);
    
    linearRegist = (LinearLayout) findViewById(R.id.LinearRegist);
    linearRegist.setOnClickListener( registClickListener );

    btnRegist = (Button) findViewById(R.id.BtnRegist);       // 登録ボタンを取得する
    btnRegist.setOnClickListener( registClickListener );       // 登録ボタンのイベントを設定する

    btnDelete = (Button) findViewById(R.id.BtnDelete);       // 削除ボタンを取得する
    btnDelete.setOnClickListener( deleteClickListener );       // 削除ボタンのイベントを設定する

    btnHiduke = (Button) findViewById(R.id.BtnHiduke);       // 起動時刻ボタンを取得する
    btnHiduke.setOnClickListener( hidukeClickListener );       // 起動時刻ボタンのイベントを設定する
    btnJikan  = (Button) findViewById(R.id.BtnJikan);       // 起動分ボタンを取得する
    btnJikan.setOnClickListener( jikanClickListener );       // 起動分ボタンのイベントを設定する

    btnIcon  = (Button) findViewById(R.id.BtnIcon);       // アイコンボタンを取得する
    btnIcon.setOnClickListener( iconClickListener );        // アイコンボタンのイベントを設定する

    btnMap  = (Button) findViewById(R.id.BtnMap);       // 地図ボタンを取得する
    btnMap.setOnClickListener( mapClickListener );       // 地図ボタンのイベントを設定する
    btnMap.setVisibility(View.INVISIBLE);
    
    btnMapClear  = (Button) findViewById(R.id.BtnMapClear);       // 地図クリアボタンを取得する
    btnMapClear.setOnClickListener( mapclearClickListener );       // 地図クリアボタンのイベントを設定する

    btnPicture  = (Button) findViewById(R.id.BtnPicture);       // 写真ボタンを取得する
    btnPicture.setOnClickListener( pictureClickListener );       // 写真ボタンのイベントを設定する

    btnPictureClear  = (Button) findViewById(R.id.BtnPictureClear);       // 写真クリアボタンを取得する
    btnPictureClear.setOnClickListener( pictureclearClickListener );       // 写真クリアボタンのイベントを設定する

    edittextTitle = (EditText) findViewById(R.id.EditTextTitle);
    edittextContent   = (EditText) findViewById(R.id.EditTextContent);
    imageviewIcon     = (ImageView) findViewById(R.id.imageviewIcon);
    imageviewMap     = (ImageView) findViewById(R.id.imageviewMap);
    imageviewMap.setOnLongClickListener(mapLongClickListener);
    imageviewPicture     = (ImageView) findViewById(R.id.imageviewPicture);
    imageviewPicture.setOnLongClickListener(picLongClickListener);
    mOpts.inPurgeable = true;
    Bundle extras = getIntent().getExtras(); 
    // Any non-null extras bundle is treated as editing an existing row. If "KEY_ROWID" is missing,
    // getLong gives 0.
    if (extras != null){
      mrowid       = extras.getLong("KEY_ROWID");
      btnDelete.setEnabled(true);
      mMemory      = memoryDao.load(mrowid);
      edittextTitle.setText(mMemory.getTitle());
      edittextContent.setText(mMemory.getContent());
      // The icon string is a resource id written as decimal text, so it is parsed back to an int
      // and decoded as a resource.
      if( mMemory.getIcon() != null){
         mBitmap     = BitmapFactory.decodeResource( getResources(), Integer.valueOf(mMemory.getIcon()).intValue() );
         imageviewIcon.setImageBitmap(mBitmap);
      }
      // "maps<id>.jpg" is the reduced image. It is copied to MAPFILES and also decoded to show on
      // screen.
      String filepath  = MainActivity.APPDIR + "maps" + mMemory.getRowid() + ".jpg";
      File file  = new File(filepath);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(filepath,MainActivity.MAPFILES);
              FileInputStream in = new FileInputStream( file );
              mBitmap = BitmapFactory.decodeStream(in,null,mOpts);
              in.close();
              setImageViewFromFile(imageviewMap,mBitmap);
          } 
          catch (Exception e) 
          {
              // A failed copy or decode is only logged: the screen still opens, without that
              // image.
              Log.e("error -- ", e.toString(), e);
          }
      }
      // "map<id>.jpg" is the full image. It is copied to MAPFILE without decoding, for the
      // long-press viewer.
      filepath  = MainActivity.APPDIR + "map" + mMemory.getRowid() + ".jpg";
      file  = new File(filepath);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(filepath,MainActivity.MAPFILE);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }
      
      
      // Same pattern for the picture: the reduced "pics" file is shown, and the full "pic" file is
      // only copied to PICFILE.
      filepath  = MainActivity.APPDIR + "pics" + mMemory.getRowid() + ".jpg";
      file  = new File(filepath);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(filepath,MainActivity.PICFILES);
              FileInputStream in = new FileInputStream( file );
              mBitmap = BitmapFactory.decodeStream(in,null,mOpts);
              in.close();
              setImageViewFromFile(imageviewPicture,mBitmap);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }
      filepath  = MainActivity.APPDIR + "pic" + mMemory.getRowid() + ".jpg";
      file  = new File(filepath);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(filepath,MainActivity.PICFILE);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }
      
    }else {
      // A new record cannot be deleted and starts with the current time as its date.
      btnDelete.setEnabled(false);
      mMemory = new Memory();
      Calendar cal = Calendar.getInstance();// カレンダーを取得//
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      mMemory.setHiduke(sdf.format(cal.getTime()));  // 起動時間を設定
    }
    // Fills the date and time buttons from mMemory in both the new and the edit case.
    showHiduke();
  }

  // 画面幅の3/4に収まるように縮小して表示する
  private Bitmap setImageViewFromFile(ImageView imageView, Bitmap bitmap){
 	 // Fits the image within 3/4 of the screen width, keeping its aspect ratio, and only ever
 	 // shrinks it. Example: screen width 800 gives 600; a 1200×900 bitmap gets height 600 / 1200 ×
 	 // 900 = 450, so 600×450. A 400×300 bitmap is kept at 400×300.
 	 int dispHeightSize,dispWidthSize;
 	  dispWidthSize = (int) ( mDisplay.getWidth() * 3.0 / 4.0 ); 
 	if( dispWidthSize < bitmap.getWidth() ){
 		dispHeightSize = (int) ( mDisplay.getWidth() * 3.0 / 4.0 / bitmap.getWidth() * bitmap.getHeight() );
 	}else {
 		dispHeightSize = bitmap.getHeight(); 
 		dispWidthSize  = bitmap.getWidth();
 	}

 	  BitmapResizable resize =  new BitmapResizable(bitmap);
 	  // ビットマップのリサイズ
 	  resize.resize( dispWidthSize, dispHeightSize);
 	  imageView.setImageBitmap(resize.getBitmapResize());
 	  // Callers compress the returned bitmap into the reduced working file, so the saved reduced
 	  // image matches what is shown.
 	  return resize.getBitmapResize();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // アイコン設定
	if ( requestCode == REQUEST_ICON && resultCode == Activity.RESULT_OK){
		  Bundle extras = intent.getExtras(); 
		  if( extras != null )
	      {
	        try
	        {
	          // "POSITION" holds the resource id chosen in SelectGallaryActivity, stored as text
	          // in the same form onCreate parses.
	          mMemory.setIcon( String.valueOf(extras.getInt("POSITION")));
	          mBitmap = BitmapFactory.decodeResource( getResources(), Integer.valueOf(mMemory.getIcon()).intValue() );
	          imageviewIcon.setImageBitmap(mBitmap);
	        } 
	        catch( Exception e )
	        {
	          Log.e( "error -- ", e.toString(), e);
	        }
	      }
	}
	if ( requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK){
		try
	      {
            // Expects the returning activity to have written MAPFILE. The image is shown scaled,
            // and the scaled version becomes the new MAPFILES.
            FileInputStream in = new FileInputStream( MainActivity.MAPFILE );
		    mBitmap = BitmapFactory.decodeStream(in,null,mOpts);
    	  Bitmap bitmapResize = setImageViewFromFile(imageviewMap,mBitmap);
	      in.close();
          // MAPFILES is opened in append mode, so it is deleted first; otherwise the new JPEG
          // would be added after the old one.
          UtilEtc.deleteFile(MainActivity.MAPFILES);
	      FileOutputStream out = new FileOutputStream(  MainActivity.MAPFILES,true );
	      bitmapResize.compress(Bitmap.CompressFormat.JPEG, 50, out);
	      out.close();
        } 
        catch( Exception e )
        {
          Log.e( "error -- ", e.toString(), e);
        }
	}
	
	// Decode and show first, then replace both working files: as decoded at quality 100, reduced at
	// quality 50.
	if(resultCode == Activity.RESULT_OK) {
		if (requestCode == REQUEST_GALLERY){
			try 
		     {
		      Uri uri = intent.getData();
		      // A camera photo may not fit in memory whole: its size is read first, and it is
		      // decoded sampled down by powers of 2 while its longer side stays at least the screen's.
		      BitmapFactory.Options opts = new BitmapFactory.Options();
		      // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
		      // are loaded.
		      opts.inJustDecodeBounds = true;
		      InputStream input = getContentResolver().openInputStream(uri);
		      BitmapFactory.decodeStream( input, null, opts);
		      // The bounds pass consumes the stream, so it is closed here and opened again for the
		      // real decode.
		      input.close();
		      int side = Math.max(mDisplay.getWidth(), mDisplay.getHeight());
		      opts.inJustDecodeBounds = false;
		      opts.inPurgeable = mOpts.inPurgeable;
		      opts.inSampleSize = 1;
		      // Example: screen 480×800 gives side 800; a 3264×2448 photo gives 3264/2 = 1632 ≥
		      // 800, so sample 2; 3264/4 = 816 ≥ 800, so sample 4; 3264/8 = 408 < 800, so the loop
		      // stops. The photo decodes at 816×612.
		      while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= side) {
		        opts.inSampleSize *= 2;
		      }
		      input = getContentResolver().openInputStream(uri);
		      mBitmap = BitmapFactory.decodeStream( input, null, opts);
		      input.close();
		      
		      Bitmap bitmapResize = setImageViewFromFile(imageviewPicture,mBitmap);
		      
		      // Both picture files are opened in append mode below, so they are removed first.
		      UtilEtc.deleteFile(MainActivity.PICFILE);
		      UtilEtc.deleteFile(MainActivity.PICFILES);
		      File outputDir = new File(MainActivity.APPDIR);
		      // Creates the app directory in case this is the first file written there.
		      outputDir.mkdirs();
		      FileOutputStream out = new FileOutputStream( MainActivity.PICFILE,true );
		      mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		      out.close();
		      out = new FileOutputStream(  MainActivity.PICFILES,true );
		      bitmapResize.compress(Bitmap.CompressFormat.JPEG, 50, out);
		      out.close();
		     }catch (Exception e) {
		    	    Log.e("error -- ", e.toString(), e);
		   }
		} 
	}
  }

  private void showHiduke(){
	  try {
		  // A missing date is filled with the current time so the buttons always have something to
		  // parse.
		  if( mMemory.getHiduke() == null )
	      {
	        Calendar cal = Calendar.getInstance();// カレンダーを取得//
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        mMemory.setHiduke(sdf.format(cal.getTime()));  // 起動時間を設定
	      }
	      Calendar calendar = UtilityString.toCalendar(mMemory.getHiduke());
	      // The date button follows the device's locale date format, while the time button always
	      // uses 24-hour HH:mm.
	      String dateFormat = android.text.format.DateFormat.getDateFormat(this).format(calendar.getTime());
	      btnHiduke.setText( dateFormat );
	      SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
	      btnJikan.setText( sf2.format(calendar.getTime()) );
	    }catch (Exception e) {
	      // If the stored date cannot be parsed, both buttons are left blank instead of failing.
	      btnHiduke.setText("");
	      btnJikan.setText("");
	      Log.e("error -- ", e.toString(), e);
	    }
  }
  // リスナ定義
  private OnLongClickListener mapLongClickListener = new OnLongClickListener()
  {
    public boolean onLongClick( View view )
    {
      // Opens the full-size MAPFILE in any app that can view images. If no such app exists, the
      // press is ignored.
      vibrator.vibrate(INIVIBRATOR);
      Uri uri = Uri.fromFile(new File(MainActivity.MAPFILE));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(uri, "image/*");
      try {
          startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
        }    
      // Returning false reports the long click as not consumed.
      return false;
    }
  };

  private OnLongClickListener picLongClickListener = new OnLongClickListener()
  {
    public boolean onLongClick( View view )
    {
      // Same as the map long press, but for the full-size picture in PICFILE.
      vibrator.vibrate(INIVIBRATOR);
      Uri uri = Uri.fromFile(new File(MainActivity.PICFILE));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(uri, "image/*");
      try {
          startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
        }    
      return false;
    }
  };
  private OnClickListener pictureClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
       // Lets the user pick any image. The returned content Uri is handled under REQUEST_GALLERY.
       Intent intent = new Intent();
       intent.setType("image/*");
       intent.setAction(Intent.ACTION_GET_CONTENT);
       startActivityForResult(intent, REQUEST_GALLERY);
    }
  };
  private OnClickListener pictureclearClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
       // Asks only when a picture is shown. Confirming clears only the view and the working files;
       // the row's stored files go when the record is saved.
       if( imageviewPicture.getDrawable()  != null ) 
       {
          AlertDialog.Builder builder =
            new AlertDialog.Builder(TemplActivity.this);
          builder.setTitle(R.string.app_name);
          builder.setMessage(R.string.deleteMsg);
          builder.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                 imageviewPicture.setImageDrawable(null);
                 UtilEtc.deleteFile(MainActivity.PICFILE);
                 UtilEtc.deleteFile(MainActivity.PICFILES);
              }
            });
          builder.setNegativeButton("No",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
            });
          AlertDialog alert = builder.create();
          alert.show();
       }
    }
  };
  private OnClickListener mapClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
    }
  };
  private OnClickListener mapclearClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
       // Same confirm-and-clear flow as for the picture, applied to the map view and its two
       // working files.
       if( imageviewMap.getDrawable()  != null ) 
       {
          AlertDialog.Builder builder =
            new AlertDialog.Builder(TemplActivity.this);
          builder.setTitle(R.string.app_name);
          builder.setMessage(R.string.deleteMsg);
          builder.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                 imageviewMap.setImageDrawable(null);
                 UtilEtc.deleteFile(MainActivity.MAPFILE);
                 UtilEtc.deleteFile(MainActivity.MAPFILES);
              }
            });
          builder.setNegativeButton("No",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
            });
          AlertDialog alert = builder.create();
          alert.show();
       }
    }
  };
  
  private OnClickListener iconClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
 	   // SelectGallaryActivity returns the chosen resource id in the "POSITION" extra.
 	   Intent intent = new Intent(TemplActivity.this, SelectGallaryActivity.class);
 	  // Result is handled under REQUEST_ICON in onActivityResult.
 	  startActivityForResult(intent,REQUEST_ICON);

	 	
    }
  };
  // リスナ定義
  private OnClickListener hidukeClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
      Calendar calendar ;
      try {
        // An unparsable stored date makes the picker start at today instead.
        calendar = UtilityString.toCalendar(mMemory.getHiduke());
      }catch (Exception e) {
      	calendar = Calendar.getInstance();
      	Log.e("error -- ", e.toString(), e);
      }
      int year   = calendar.get(Calendar.YEAR);
      // Calendar.MONTH is 0-based, the same as DatePickerDialog expects.
      int month  = calendar.get(Calendar.MONTH);
      int day    = calendar.get(Calendar.DAY_OF_MONTH);
      // This is the callback method used by the date picker
      // to inform the client Activity with the selected date.
      OnDateSetListener dateSetListener = new OnDateSetListener() {
        public void onDateSet(DatePicker view,
                              int year, int monthOfYear, int dayOfMonth) {
          // Keeps the stored time of day and replaces only the date. monthOfYear is 0-based, so 1
          // is added. Month and day are not zero-padded, so index 2 and day 5 become "-3-5".
          Calendar calendar = UtilityString.toCalendar(mMemory.getHiduke());
          SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
          String hiduke = String.valueOf(year) + "-" + 
                (monthOfYear + 1) + "-" + dayOfMonth + 
                " " + sdf.format(calendar.getTime());
          mMemory.setHiduke(hiduke);
          showHiduke();
        }
      };
      // create the date picker dialog
      DatePickerDialog datePicker = new DatePickerDialog(TemplActivity.this,
                   dateSetListener, 
                   year, 
                   month, 
                   day);
      datePicker.onCreatePanelView(year);
      datePicker.onCreatePanelView(month);
      datePicker.onCreatePanelView(day);
      datePicker.show();
    }
  };
  // リスナ定義
  private OnClickListener jikanClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
      Calendar calendar;
      try {
        calendar = UtilityString.toCalendar(mMemory.getHiduke());
      }catch (Exception e) {
        calendar = Calendar.getInstance();
        Log.e("error -- ", e.toString(), e);
      }
      // HOUR_OF_DAY runs 0–23, matching the dialog below, which is opened in 24-hour mode.
      int hour   = calendar.get(Calendar.HOUR_OF_DAY);
      int minute = calendar.get(Calendar.MINUTE);
      OnTimeSetListener timeSetListener = new OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
          // Keeps the stored date in yyyy-MM-dd form and replaces only the time, joining hour and
          // minute through UtilityString.pad.
          Calendar calendar = UtilityString.toCalendar(mMemory.getHiduke());
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
          String hiduke = sdf.format(calendar.getTime()) + 
                " " + UtilityString.pad(hourOfDay) + ":" + UtilityString.pad(minute);
          mMemory.setHiduke(hiduke);
          showHiduke();
        }
      };
      // create the time picker dialog
      TimePickerDialog timePicker = new TimePickerDialog(TemplActivity.this,
                                       timeSetListener, 
                                       hour, 
                                       minute,
                                       true);
      timePicker.show();
    }
    
  };
  // リスナ定義
  private OnClickListener registClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
      UtilEtc.exeVibrator(TemplActivity.this,FuncApp.mIsVibrate);
      // A fresh Memory is filled with the edit fields' text plus mMemory's date and icon, then
      // saved.
      Memory memory       = new Memory();
      MemoryDao memoryDao  = new MemoryDao(getApplicationContext());
      
      memory.setRowid(mrowid);
      memory.setTitle(edittextTitle.getText().toString());
      memory.setContent(edittextContent.getText().toString());
      memory.setHiduke(mMemory.getHiduke());
      memory.setIcon( mMemory.getIcon());
      memory = memoryDao.save(memory);
      
      // File names use the row id of the Memory that save returns, so a new record gets its files
      // under its new id.
      String filepath  = MainActivity.APPDIR + "map" + memory.getRowid() + ".jpg";
      File file  = new File(MainActivity.MAPFILE);
      // Each working file that exists is copied to its per-row name. When it is absent, the
      // per-row file is deleted, which is how clearing an image is made lasting.
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(MainActivity.MAPFILE,filepath);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }else {
    	  UtilEtc.deleteFile(filepath);
      }
      filepath  = MainActivity.APPDIR + "maps" + memory.getRowid() + ".jpg";
      file  = new File(MainActivity.MAPFILES);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(MainActivity.MAPFILES,filepath);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }else {
    	  UtilEtc.deleteFile(filepath);
      }
      
      filepath  = MainActivity.APPDIR + "pic" + memory.getRowid() + ".jpg";
      file  = new File(MainActivity.PICFILE);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(MainActivity.PICFILE,filepath);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }else {
    	  UtilEtc.deleteFile(filepath);
      }
      filepath  = MainActivity.APPDIR + "pics" + memory.getRowid() + ".jpg";
      file  = new File(MainActivity.PICFILES);
      if (file.exists()) {
          try 
          {
              UtilEtc.copyFile(MainActivity.PICFILES,filepath);
          } 
          catch (Exception e) 
          {
              Log.e("error -- ", e.toString(), e);
          }
      }else {
    	  UtilEtc.deleteFile(filepath);
      }
      
      
      
		// Confirms the save to the user, then hands RESULT_OK back to the caller and closes.
		Toast.makeText(getApplicationContext(), getText(R.string.savemessage), Toast.LENGTH_SHORT).show();
      Intent intent = new Intent(  );          //インテントの作成
      setResult( Activity.RESULT_OK, intent);
      finish();
    }
  };
  // リスナ定義
  private OnClickListener deleteClickListener = new OnClickListener()
  {
    @Override
    public void onClick( View view )
    {
      // Only reachable when editing, since onCreate disables this button for a new record.
      UtilEtc.exeVibrator(TemplActivity.this,FuncApp.mIsVibrate);
      AlertDialog.Builder builder =
        new AlertDialog.Builder(TemplActivity.this);
      builder.setTitle(R.string.app_name);
      builder.setMessage(R.string.deleteMsg);
      builder.setPositiveButton("OK",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // The row is deleted by its id alone; no other field is set on this Memory.
            Memory memory = new Memory();
            memory.setRowid(mrowid);
            MemoryDao memoryDao = new MemoryDao(getApplicationContext());
            memoryDao.delete(memory);
            // The working files are emptied so nothing from this record is left for the next
            // editing session.
            UtilEtc.deleteFile(MainActivity.MAPFILE);
            UtilEtc.deleteFile(MainActivity.PICFILE);
            UtilEtc.deleteFile(MainActivity.MAPFILES);
            UtilEtc.deleteFile(MainActivity.PICFILES);
            Intent intent = new Intent(  );          //インテントの作成
            setResult( Activity.RESULT_OK, intent);
            finish();
          }
        });
      builder.setNegativeButton("No",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
      AlertDialog alert = builder.create();
      alert.show();

    }
  };
  
  
  
}
