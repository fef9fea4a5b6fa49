/*
 * Collects bank account details and a document image, then posts them to the account endpoint.
 * onCreate reads the stored user id and token and wires three clicks. The upload button opens an
 * image picker, and onActivityResult turns the picked image into Base64 JPEG text through
 * getStringImage, keeping it in user_image_get. The save button will not go on until that field is
 * set; savebank then validates the four text fields and sends one POST whose form fields getParams
 * builds. A Success of true opens VerifyActivity and closes this screen, while any other reply or
 * a network error is shown in a toast and the form stays open.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;
import a11.myteam.com.myteam11v1.Verify.BankVerify;
import a11.myteam.com.myteam11v1.VerifyActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AddAccountBank extends AppCompatActivity {
    /**
     * Request code for a camera result, which onActivityResult reads as a small Bitmap in the
     * "data" extra; the gallery picker uses request code 1 instead.
     */
    private static final int CAMERA_REQUEST = 2;
    private static final int PERMISSION_REQUEST_CODE = 111;
    String user_id, token;
    /**
     * Holds the Base64 JPEG text of the chosen image, and stays null until a pick is accepted.
     * Every pick assigns getStringImage's return value here, so an oversized later pick sets it
     * back to null.
     */
    String user_image_get;

    private TextView toolbartitle, textview_imagepath;
    private Button buttonuploadImage;
    private BankVerify bankVerifyActivity;
    ProgressDialog progressDialog;
    private ImageView imageviewback;
    private LinearLayout linearlayoutverifydone;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static final String mypreference = "mypref";
    private Button buttonsavebank;
    private EditText editTextaccountnumber, editTextbankname, editTextifsc, editTextbranch;
    String result;
    String PanCardVerify;
    private Bitmap selectedBitmap;
    String encodedImage;
    private Bitmap imagebitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addaccount);

        buttonuploadImage = (Button) findViewById(R.id.button_uploadImage);
        toolbartitle = (TextView) findViewById(R.id.toolbar_title);
        textview_imagepath = (TextView) findViewById(R.id.textview_imagepath);
        imageviewback = (ImageView) findViewById(R.id.imageview_back);
        linearlayoutverifydone = (LinearLayout) findViewById(R.id.linearlayout_verifydone);
        buttonsavebank = (Button) findViewById(R.id.button_save_bank);
        editTextbranch = (EditText) findViewById(R.id.editText_branch);
        editTextifsc = (EditText) findViewById(R.id.editText_ifsc);
        editTextbankname = (EditText) findViewById(R.id.editText_bankname);
        editTextaccountnumber = (EditText) findViewById(R.id.editText_accountnumber);

        // These values are read once, when the screen is created, and are captured later when
        // savebank's request builds its parameters.
        sharedPreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);
        progressDialog = new ProgressDialog(this);

        buttonsavebank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image check runs before any field validation, so a user who has typed
                // nothing still sees the image toast first.
                if (user_image_get != null) {
                    savebank();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please select image first.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonuploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 routes this picker's result to the second branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
            }
        });

        imageviewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void savebank() {
        final String accountnumber = editTextaccountnumber.getText().toString();
        final String bankname = editTextbankname.getText().toString();
        final String ifsc = editTextifsc.getText().toString();
        final String branch = editTextbranch.getText().toString();
        // The checks run in order and stop at the first failure, showing one toast. An account
        // number needs at least 9 characters, so "12345678" is refused and "123456789" passes.
        if (TextUtils.isEmpty(accountnumber)) {
            Toast.makeText(getApplicationContext(), "Please Enter Account Number", Toast.LENGTH_SHORT).show();
        } else if (accountnumber.length() < 9) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Account Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankname)) {
            Toast.makeText(getApplicationContext(), "Please Enter Bank Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(ifsc)) {
            Toast.makeText(getApplicationContext(), "Please Enter IFSC", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(branch)) {
            Toast.makeText(getApplicationContext(), "Please Enter Branch", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(user_image_get)) {
            Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog cannot be cancelled, so the user cannot act again until onResponse or
            // onErrorResponse dismisses it.
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    URLHandler.BASE + "/APIWithDraw/AddAccount",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("ADD ACCOUNT_INFO SCREEN", "onResponse: " + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("Success");
                                String ErrorMessage = jsonObject.getString("ErrorMessage");
                                // This works whether the server sends Success as the string "true"
                                // or as a JSON boolean, because getString turns a boolean into
                                // "true" or "false". If a key is missing, the JSONException is
                                // shown as an error.
                                if (status.equals("true")) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), ErrorMessage.toString(), Toast.LENGTH_SHORT).show();
                                    // VerifyActivity receives the extra Verifybankstart set to
                                    // "1", and finish removes this form from the back stack.
                                    Intent intent = new Intent(getApplicationContext(), VerifyActivity.class);
                                    intent.putExtra("Verifybankstart", "1");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), ErrorMessage.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Volley calls getParams when it builds the form body, so user_image_get is
                    // read at send time, not at click time. Email is always sent as an empty
                    // string.
                    Map<String, String> map = new HashMap<>();
                    map.put("UserId", user_id);
                    map.put("Token", token);
                    map.put("AccountNumber", accountnumber);
                    map.put("BankName", bankname);
                    map.put("IFSC", ifsc);
                    map.put("Email", "");
                    map.put("Branch", branch);
                    if (user_image_get != null) {
                        map.put("DocAccount", user_image_get);
                    } else {
                        map.put("DocAccount", "");
                    }
                    // Must agree with the JPEG format used in getStringImage.
                    map.put("Extension", "JPG");
                    return map;
                }
            };
            RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
            // Each try may wait 80 seconds (80,000 ms), which leaves room for a large Base64 body;
            // Volley's default retry count and backoff multiplier apply after a timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(80), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera branch. A result intent for the caller is set whenever the camera returns OK with
        // data, even when the Bitmap is null; its ImageName is always empty here.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
            String uploadFileName = "";
            imagebitmap = (Bitmap) data.getExtras().get("data");
            Log.e("Camera Image", "" + imagebitmap);
            if (imagebitmap != null) {
                // The camera image is held to the same 2048 KiB limit. When it is too large,
                // user_image_get becomes null and the label is not changed.
                user_image_get = getStringImage(imagebitmap);
                textview_imagepath.setText("Image uploaded successfully");
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", result);
            returnIntent.putExtra("ImageName", uploadFileName);
            setResult(RESULT_OK, returnIntent);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                String path = getPathFromURI(selectedImageUri);
                try {
                    // An IOException from decoding is only printed, so user_image_get and the
                    // label keep their earlier values.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                    Log.e("Image Path : ", "" + selectedImageUri);
                    if (selectedBitmap != null) {
                        user_image_get = getStringImage(selectedBitmap);
                        if (path == null) {
                            String[] imgPaths = selectedImageUri.toString().split("/");
                            String imgName = imgPaths[imgPaths.length - 1];
                            if (user_image_get != null) {
                                textview_imagepath.setText(imgName);
                            }
                        } else {
                            String[] imgPaths = path.split("/");
                            String imgName = imgPaths[imgPaths.length - 1];
                            if (user_image_get != null) {
                                textview_imagepath.setText(imgName);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri and takes the value in the first row.
     */
    private String getPathFromURI(Uri selectedImageUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImageUri, proj, null, null, null);
        // With no cursor or no matching row, res stays null.
        if (cursor == null) {
            return res;
        }
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Compresses the bitmap at quality 80 and checks the size, then encodes with Base64.DEFAULT,
     * which wraps the text with line breaks. The result is also stored in encodedImage. An image
     * that is too large gets a toast and a null return.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Lossy JPEG keeps an ordinary camera photo under the limit below, which lossless PNG far
        // exceeds.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] imageBytes = baos.toByteArray();
        // The limit applies to the JPEG bytes before Base64, and integer division rounds down.
        // 2,097,151 bytes gives 2047 and passes, while 2,097,152 gives 2048 and is rejected. The
        // encoded text is about a third larger than the bytes.
        if ((imageBytes.length / 1024) >= 2048) {
            Toast.makeText(getApplicationContext(), "Select image less than 2Mb", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }
        return encodedImage;
    }

    /**
     * Compares the default display's width and height. Equal sides give ORIENTATION_SQUARE, a
     * display narrower than it is tall gives portrait, and anything else gives landscape; for 1080
     * by 1920 it returns portrait.
     */
    public int getScreenOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

}
