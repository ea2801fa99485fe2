/*
 * Hub screen of tools: it inflates the outils layout, wires its notes, contacts and calendar
 * buttons to a single click handler, and turns each tap into a navigation request to the Main
 * activity, passing the canonical class name of the target screen.
 */
package com.dorvimex.diabetopass.outils;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.diabetopass.Main;
import com.dorvimex.diabetopass.R;
import com.dorvimex.diabetopass.accueil.quotidien.contacts.Contacts;
import com.dorvimex.diabetopass.outils.calendrier.Time;
import com.dorvimex.diabetopass.outils.commentaires.CommentaireChoix;

public class Outils extends Fragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root , Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.outils, root, false);
        View button = v.findViewById(R.id.outils_notes);
        button.setOnClickListener(this);
        button = v.findViewById(R.id.outils_contacts);
        button.setOnClickListener(this);
        button = v.findViewById(R.id.outils_calendrier);
        button.setOnClickListener(this);
        return v;
    }

    public void onClick(View v){
        // The cast assumes the fragment is hosted by Main; any other host activity would throw a
        // ClassCastException here.
        Main m = (Main) getActivity();
        switch (v.getId()){
            case R.id.outils_notes:
                m.avance(CommentaireChoix.class.getCanonicalName());
                break;
            case R.id.outils_calendrier:
                m.avance(Time.class.getCanonicalName());
                break;
            case R.id.outils_contacts:
                m.avance(Contacts.class.getCanonicalName());
                break;
            // Views other than the three wired buttons fall through without navigating.
            default:
                break;
        }
    }
}
