/*
 * Builds a one-page cycle and period PDF report from the tracker database, shows its first page as
 * an image, and lets the user open it in an external PDF viewer. onCreate drives everything in
 * order: createDocumentReport writes the file, then showPdfImage renders it into the zoomable
 * image view. The documentFile field holds the result, and the save button's click handler later
 * passes it to share. A banner ad is created at the same time and loaded after the first layout of
 * its container, and the activity's lifecycle methods resume or destroy it.
 */
package com.solberix.tracker.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelExportDocument;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Utility;
import com.solberix.tracker.master.view.ZoomAbleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ExportDocumentToDoctorActivity extends BaseActivity implements View.OnClickListener {
    TrackerDataBase trackerDataBase;
    SharedPrefs mPrefs;
    ZoomAbleImageView imageView;
    /**
     * Path of the generated PDF, or null when the database returned no records; onClick reads it
     * to decide whether sharing is possible.
     */
    File documentFile;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Set on the first global layout so the banner is requested only once, even though the
     * listener stays registered and fires on every later layout pass.
     */
    private boolean initialLayoutComplete = false;
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only a successful result carrying an Intent is used; its data Uri replaces
                    // whatever image the view currently shows.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        if (data == null) {
                            return;
                        }
                        Uri uri = data.getData();
                        imageView.setImageURI(uri);
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_document_to_doctor);

        changeStatusBarColor(getResources().getColor(R.color.app_background));

        mPrefs = new SharedPrefs(this);
        imageView = findViewById(R.id.iamgeView);
        trackerDataBase = new TrackerDataBase(this);
        trackerDataBase.getExportDocumentReport();
        // The report must be written before it can be rendered, so showPdfImage runs only after
        // createDocumentReport returns a file.
        documentFile = createDocumentReport();
        if (documentFile != null) {
            showPdfImage(documentFile);
        } else {
            Utility.toast(this, "No Record Found");
        }
        adContainerView = findViewById(R.id.ad_view_container);
        // Create the AdView; the ad is loaded once the container has been laid out.
        adView = new AdView(this);
        adContainerView.addView(adView);
        // The ad size depends on the laid-out screen, so loading waits for the container's first
        // layout instead of running directly in onCreate.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadBanner();
                                }
                            }
                        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.btnSave) {
            // Nothing happens on save when no report was generated.
            if (documentFile != null) {
                share(documentFile);
            }
        }
    }
    private void loadBanner() {
        // Unit id and size are both set before loadAd, because the request uses them.
        adView.setAdUnitId(getString(R.string.bannar_id_admob));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onDestroy() {
        // The ad view is destroyed before the superclass tears down the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    // Use the full screen width, in dp, as the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        // Converts physical pixels to density-independent pixels and truncates. For example, 1080
        // px at density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * Writes the report to the app's private files directory and returns it. It returns null when
     * the database has no rows. Rows are read from getExportDocumentReport in list order. The
     * first row's start date and the last row's end date form the heading's range.
     */
    private File createDocumentReport() {
        Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
        File reportFile = null;
        try {
            Document document = null;
            // Only one directory level is created, inside getFilesDir, which already exists. Each
            // run overwrites the same My_Tracker.pdf.
            File reportDirectory = new File(getFilesDir(), "pdfdemo");
            if (!reportDirectory.exists()) {
                reportDirectory.mkdir();
            }
            reportFile = new File(reportDirectory, "My_Tracker" + ".pdf");
            Utility.logCatMsg("myFile path " + reportFile.getPath());

            FileOutputStream fos = new FileOutputStream(reportFile);

            // Step 1

            document = new Document();


            // Step 2
            PdfWriter.getInstance(document, fos);


            // Step 3
            document.open();
            // Step 4 Add content
            float columnWidth[] = new float[]{1f, 3.5f, 2.5f, 2.5f};
            PdfPTable table = new PdfPTable(columnWidth);
            // 100% takes up the whole page
            table.setWidthPercentage(100);
            insertHeaderCell(table, "No", Element.ALIGN_CENTER, headerFont);
            insertHeaderCell(table, "Period From To", Element.ALIGN_LEFT, headerFont);
            insertHeaderCell(table, "Period Length", Element.ALIGN_CENTER, headerFont);
            insertHeaderCell(table, "Cycle Length", Element.ALIGN_CENTER, headerFont);
            // Marks the first row as the header, which iText repeats at the top of each page if
            // the table breaks across pages.
            table.setHeaderRows(1);

            int totalPeriodLength = 0, totalCycleLength = 0;
            Calendar cal = Calendar.getInstance();
            cal.setTime(Utility.getCurrentDateWithSpecificFormat());
            ArrayList<ModelExportDocument> exportDocumentReport = trackerDataBase.getExportDocumentReport();
            // With zero rows the stream is closed and null is returned before any averaging, so
            // the divisions by the list size below never see zero.
            if (exportDocumentReport.size() == 0) {
                fos.close();
                return null;
            }

            String periodStartDate = "", periodEndDate = "";
            for (int i = 0; i < exportDocumentReport.size(); i++) {
                ModelExportDocument modelExportDocument = exportDocumentReport.get(i);

                // Dates are formatted as month and day only, in the default locale, so the table
                // shows no year.
                String startDate = new SimpleDateFormat("MMM dd").format(modelExportDocument.getPeriodStartDate());
                String endDate = new SimpleDateFormat("MMM dd").format(modelExportDocument.getCycleEndDate());
                if (i == 0) {
                    periodStartDate = startDate;
                }
                BaseColor backgroundColor = null;
                // Rows whose cycle length is under 15 days get a red background. A 14-day cycle is
                // highlighted, and a 15-day cycle keeps the default background.
                if (modelExportDocument.getCycleLength() < 15) {
                    backgroundColor = new BaseColor(255, 99, 99);
                }
                totalPeriodLength = totalPeriodLength + modelExportDocument.getPeriodLength();
                totalCycleLength = totalCycleLength + modelExportDocument.getCycleLength();
                // Overwritten on every pass, so after the loop it holds the last row's end date.
                periodEndDate = endDate;
                insertCell(table, "" + (i + 1), Element.ALIGN_CENTER, null, backgroundColor);
                insertCell(table, startDate + " - " + endDate, Element.ALIGN_LEFT, null, backgroundColor);
                insertCell(table, modelExportDocument.getPeriodLength() + " Days", Element.ALIGN_CENTER, null, backgroundColor);
                insertCell(table, modelExportDocument.getCycleLength() + " Days", Element.ALIGN_CENTER, null, backgroundColor);
            }
            BaseColor backgroundColor = new BaseColor(244, 204, 164);
            // Integer division truncates the averages. For example, period lengths 5, 6 and 6 sum
            // to 17, and 17 / 3 gives 5 days.
            totalPeriodLength = totalPeriodLength / exportDocumentReport.size();
            totalCycleLength = totalCycleLength / exportDocumentReport.size();
            insertCell(table, "", Element.ALIGN_CENTER, null, backgroundColor);
            insertCell(table, "Avg Values", Element.ALIGN_LEFT, null, backgroundColor);
            insertCell(table, totalPeriodLength + " Days", Element.ALIGN_CENTER, null, backgroundColor);
            insertCell(table, totalCycleLength + " Days", Element.ALIGN_CENTER, null, backgroundColor);

            // A borderless two-column table puts the title on the left and the date-range summary
            // on the right, above the data table.
            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100);
            Paragraph p1 = new Paragraph("CYCLE & PERIOD REPORT", new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD));
            final PdfPCell cell1 = new PdfPCell();
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.addElement(p1);
            cell1.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cell1);

            // Produces, for example, "Report : Last 3 Cycles, Jan 04 - Mar 28".
            Paragraph pHeading = new Paragraph("Report : Last " + exportDocumentReport.size()
                    + " Cycles, " + periodStartDate + " - " + periodEndDate, new Font(Font.FontFamily.HELVETICA,
                    12, Font.NORMAL));
            pHeading.setAlignment(Element.ALIGN_RIGHT);
            final PdfPCell cell2 = new PdfPCell();
            cell2.setBorder(Rectangle.NO_BORDER);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.addElement(pHeading);
            table1.addCell(cell2);
            document.add(table1);


            // The paragraph starts with a blank line, so the data table, another blank line and
            // the footer follow the title table with spacing.
            Paragraph paragraph = new Paragraph("\n", new Font(Font.FontFamily.HELVETICA, 12, Font.NORMAL));
            paragraph.setAlignment(Element.ALIGN_RIGHT);
            paragraph.add(table);
            paragraph.add("\n");
            addFooter(paragraph);
            document.add(paragraph);

            // Step 5: Close the document
            document.close();
        } catch (DocumentException de) {
            // addFooter wraps its failures in ExceptionConverter, which is unchecked, so those
            // failures are not caught by these two handlers.
            Utility.logCatMsg("DocumentException " +  de.getMessage());
            de.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Utility.logCatMsg("IOException " + e.getMessage());
        }
        return reportFile;
    }

    /**
     * Header cells always use a fixed light pink background and padding 10. The minimum height
     * applies only to blank text, which none of the current headers use.
     */
    private void insertHeaderCell(PdfPTable table, String text, int align, Font font) {
        PdfPCell cell;
        if (font != null) {
            cell = new PdfPCell(new Phrase(text.trim(), font));
        } else {
            cell = new PdfPCell(new Phrase(text.trim()));
        }
        cell.setBackgroundColor(new BaseColor(255, 226, 229));
        cell.setHorizontalAlignment(align);
        cell.setColspan(1);
        cell.setPadding(10f);
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(10f);
        }
        table.addCell(cell);

    }

    /**
     * Data cells use padding 5. A null color leaves iText's default background. The blank first
     * cell of the average row gets a 10-point minimum height, so the row still has height.
     */
    private void insertCell(PdfPTable table, String text, int align, Font font, BaseColor color) {
        PdfPCell cell;
        //create a new cell with the specified Text and Font
        if (font != null) {
            cell = new PdfPCell(new Phrase(text.trim(), font));
        } else {
            cell = new PdfPCell(new Phrase(text.trim()));
        }
        if (color != null) {
            cell.setBackgroundColor(color);
        }
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell column span in case you want to merge two or more cells
        cell.setColspan(1);
        cell.setPadding(5f);
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(10f);
        }
        //in case there is no text and you want to create an empty row
        //add the cell to the table
        table.addCell(cell);
    }

    /**
     * Renders only page 0, at one bitmap pixel per PDF point of the page size. On devices below
     * API 21 the method does nothing, and the image view keeps its layout content.
     */
    private void showPdfImage(File reportFile) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Read-only access is enough, because PdfRenderer only reads the file.
                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(reportFile, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(fileDescriptor);

                PdfRenderer.Page rendererPage = renderer.openPage(0);
                int rendererPageWidth = rendererPage.getWidth();
                int rendererPageHeight = rendererPage.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(
                        rendererPageWidth,
                        rendererPageHeight,
                        Bitmap.Config.ARGB_8888);
                rendererPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // The bitmap is handed to the view before the page and renderer are closed. It
                // stays valid after closing because render has already drawn into it.
                imageView.setImageBitmap(bitmap);
                // Closing the renderer also closes the file descriptor it was given.
                rendererPage.close();
                renderer.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens the report in a PDF viewer using an ACTION_VIEW Intent.
     */
    private void share(File file) {
        // The authority string must match the FileProvider declared for this package. Without it,
        // getUriForFile throws and the private file cannot be exposed as a content Uri.
        Uri uri = FileProvider.getUriForFile(
                this,
                getApplicationContext().getPackageName() + ".provider", file);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(uri, "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The read grant lets the receiving viewer open the content Uri, although the file sits in
        // this app's private storage.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(target);
    }

    /**
     * Appends a two-column footer to the given paragraph: the app icon on the left and a credit
     * line with a tappable store link on the right. Any iText or I/O failure is rethrown as an
     * unchecked ExceptionConverter.
     */
    private void addFooter(Paragraph paragraph) {
        try {
            PdfPTable imageTable = new PdfPTable(2);
            int width[] = {2, 24};
            // Widths 2 : 24 split the locked 527-point total, so the icon column is about 40.5
            // points wide, next to the 40-point fixed cell height.
            imageTable.setWidths(width);
            imageTable.setTotalWidth(527);
            imageTable.setLockedWidth(true);
            // These default-cell settings apply only to cells added from raw content, here the
            // icon image. cell2 is built separately and sets its own border.
            imageTable.getDefaultCell().setFixedHeight(40);
            imageTable.getDefaultCell().setBorder(Rectangle.BOTTOM);
            imageTable.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);


            // The cast requires app_icon to be a bitmap drawable; a vector or other drawable type
            // would throw ClassCastException here.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.app_icon);
            Bitmap bmp = drawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // For PNG, the quality argument is ignored, since the format is lossless. The bytes
            // are then re-read by iText as an embeddable image.
            bmp.compress(Bitmap.CompressFormat.PNG, 60, stream);
            Image image = Image.getInstance(stream.toByteArray());

            imageTable.addCell(image);

            final PdfPCell cell2 = new PdfPCell();
            cell2.setPaddingBottom(15);
            cell2.setPaddingLeft(10);
            cell2.setBorder(Rectangle.BOTTOM);
            cell2.setBorderColor(BaseColor.LIGHT_GRAY);
            cell2.addElement(new Phrase("Report Created By : " + getResources().getString(R.string.app_name) + " App",
                    new Font(Font.FontFamily.HELVETICA, 12)));

            String urlEndPoint = "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName();
            String text = "Get It On Google Play";
            Phrase myText = new Phrase();
            Chunk myChunk = new Chunk(text);
            // The anchor makes the chunk a link in PDF viewers that open the store page for this
            // package.
            myChunk.setAnchor(urlEndPoint);
            myText.add(myChunk);
            cell2.addElement(myText);

            imageTable.addCell(cell2);

            paragraph.add(imageTable);


        } catch (DocumentException de) {
            throw new ExceptionConverter(de);
        } catch (MalformedURLException e) {
            throw new ExceptionConverter(e);
        } catch (IOException e) {
            throw new ExceptionConverter(e);
        }
    }

    /**
     * Returns a borderless cell holding a bold 14-point title paragraph with the requested
     * horizontal alignment.
     */
    public PdfPCell getCell(String text, int alignment) {
        Paragraph p1 = new Paragraph("CYCLE & PERIOD LENGTH", new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD));
        final PdfPCell cell = new PdfPCell();
        cell.setHorizontalAlignment(alignment);
        cell.addElement(p1);
        cell.setBorder(Rectangle.NO_BORDER);
        return cell;
    }
}
