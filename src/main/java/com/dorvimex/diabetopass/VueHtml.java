package com.dorvimex.diabetopass;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Fragment that shows one HTML file under a navigation bar with a title and a back button. Set the
 * file name and the title before the fragment is displayed, because onCreateView reads both.
 */
public class VueHtml extends Fragment implements View.OnClickListener{

    private String nomFichierHtml;
    //Ce titre s'affichera dans la barre de titre
    private String titre;

    public void setNomFichierHtml(String nomFichier){
        nomFichierHtml = nomFichier;
    }

    public String getNomFichierHmtl(){
        return nomFichierHtml;
    }

    public void setTitre(String titre){
        this.titre = titre;
    }

    public String getTitre(){
        return titre;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vue_html, root, false);
        // A page rebuilt by the system gets its file name and title back from its saved state.
        if(savedInstanceState != null){
            this.titre = savedInstanceState.getString("titre");
            nomFichierHtml = savedInstanceState.getString("nomFichierHtml");
        }

        //Barre de navigation
        TextView titre = (TextView) view.findViewById(R.id.vue_html_nav_bar_titre);
        titre.setTypeface(FontsManager.getTypeface(getActivity()), Typeface.BOLD);
        //Le titre s'affichera ici
        titre.setText(this.titre);

        //WebView
        WebView webView = (WebView) view.findViewById(R.id.vue_html_web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        if(nomFichierHtml.startsWith("/")){
            webView.loadUrl("file://" + nomFichierHtml);
        } else {
            webView.loadUrl("file:///android_asset/html/" + nomFichierHtml);
        }
        //Ceci permet de s'adapter à toutes les largeurs d'écrans
        //La largeur de base c'est 300
        webView.setInitialScale(getScale());

        //Bouton retour
        View retour = view.findViewById(R.id.vue_html_nav_bar_retour);
        retour.setOnClickListener(this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titre", titre);
        outState.putString("nomFichierHtml", nomFichierHtml);
    }

    public void onClick(View v) {
        Main main = (Main) getActivity();
        main.recule();
    }

    /**
     * On adapte l'échelle à la largeur de l'écran (base de 300).
     * @return la scale de la fenêtre à utiliser sur la webView
     */
    private int getScale(){
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Scale is a percentage of a 300-pixel base width. For example, a 720-pixel display gives
        // 720 / 300 * 100 = 240. The cast truncates any fraction.
        double val = width / 300d;
        val = val * 100d;
        return (int) val;
    }
}
