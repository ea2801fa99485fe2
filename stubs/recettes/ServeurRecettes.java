/*
 * Stand-in for the chefs' recipe server (http://dev.recipes.example) that maj.Update asks, which
 * can't be had: a small JDK-only HTTP server serving the chef folders kept beside it (chefs/).
 * GET /request.php answers a JSON array built from those folders on each request, one object per
 * folder: the fields of its info.properties, last_update (the newest change of its files, in
 * seconds) and the URLs of its pages and images on the host the request named. GET
 * /chefs/<folder>/<file> serves those files. Folder names go into the URLs as they are.
 * From the project's root: java stubs/recettes/ServeurRecettes.java [chefs folder] [port, 80]
 * The app asks dev.recipes.example; the run's hosts file points that name at this machine.
 */
package recettes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public final class ServeurRecettes {

    private static final String[] RECETTES = {"entree", "plat", "dessert"};

    private ServeurRecettes() {
    }

    public static void main(String[] args) throws IOException {
        File dossier = new File(args.length > 0 ? args[0] : "stubs/recettes/chefs");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        demarre(dossier, port);
        System.out.println("Serveur de recettes sur le port " + port + " : chefs de " + dossier.getAbsolutePath());
    }

    /** Serves the chef folders under dossier until stop() is called. */
    public static HttpServer demarre(File dossier, int port) throws IOException {
        HttpServer serveur = HttpServer.create(new InetSocketAddress(port), 0);
        serveur.createContext("/request.php", echange -> repond(echange, 200, "application/json; charset=utf-8",
                liste(dossier, "http://" + echange.getRequestHeaders().getFirst("Host") + "/chefs/")));
        serveur.createContext("/chefs/", echange -> {
            File fichier = new File(dossier, echange.getRequestURI().getPath().substring("/chefs/".length()));
            if (fichier.isFile() && fichier.getCanonicalPath().startsWith(dossier.getCanonicalPath() + File.separator))
                repond(echange, 200, fichier.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                        Files.readAllBytes(fichier.toPath()));
            else
                repond(echange, 404, "text/plain", "introuvable".getBytes(StandardCharsets.UTF_8));
        });
        serveur.start();
        return serveur;
    }

    private static byte[] liste(File dossier, String adresse) throws IOException {
        File[] chefs = dossier.listFiles(File::isDirectory);
        Arrays.sort(chefs);
        StringBuilder json = new StringBuilder("[");
        for (File chef : chefs) {
            Properties info = new Properties();
            try (Reader lecteur = new InputStreamReader(new FileInputStream(new File(chef, "info.properties")), StandardCharsets.UTF_8)) {
                info.load(lecteur);
            }
            long modifie = 0;
            for (File fichier : chef.listFiles())
                modifie = Math.max(modifie, fichier.lastModified());
            json.append(json.length() > 1 ? ",{" : "{").append("\"last_update\":").append(modifie / 1000);
            String url = adresse + chef.getName() + "/";
            for (String recette : RECETTES) {
                info.setProperty(recette + "HtmlSource", url + recette + ".html");
                info.setProperty("image" + Character.toUpperCase(recette.charAt(0)) + recette.substring(1), url + recette + ".png");
            }
            info.setProperty("imageChief", url + "chef.png");
            for (String cle : info.stringPropertyNames())
                chaine(chaine(json.append(','), cle).append(':'), info.getProperty(cle));
            json.append('}');
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static StringBuilder chaine(StringBuilder json, String texte) {
        json.append('"');
        for (char c : texte.toCharArray()) {
            if (c == '"' || c == '\\')
                json.append('\\').append(c);
            else if (c < ' ')
                json.append(String.format("\\u%04x", (int) c));
            else
                json.append(c);
        }
        return json.append('"');
    }

    private static void repond(HttpExchange echange, int code, String type, byte[] corps) throws IOException {
        echange.getResponseHeaders().set("Content-Type", type);
        echange.sendResponseHeaders(code, corps.length);
        try (OutputStream sortie = echange.getResponseBody()) {
            sortie.write(corps);
        }
    }
}
