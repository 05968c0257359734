// The start: boots the stand-in host with the mod, starts the server, joins a player and runs the given commands; or the data run.
package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

public final class Start {
    private Start() {
    }

    public static void main(String[] arguments) throws ReflectiveOperationException {
        String[] args = String.join(" ", arguments).trim().split("\\s+");
        if (args.length == 2 && args[0].equals("data")) {
            DataRun.run(Path.of(args[1]));
            System.exit(0);
        }
        if (args.length == 0 || !List.of("client", "server").contains(args[0])) {
            System.err.println("Usage: client|server [--op-level N] [--mods id,id] [command ...; command ...] | data <folder>");
            System.exit(2);
        }
        int opLevel = 4;
        List<String> mods = new ArrayList<>();
        List<String> words = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--op-level")) opLevel = Integer.parseInt(args[++i]);
            else if (args[i].equals("--mods")) mods.addAll(Arrays.asList(args[++i].split(",")));
            else words.add(args[i]);
        }
        GameHost host = GameHost.boot(args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER, mods.toArray(String[]::new));
        host.startServer();
        ServerPlayer player = host.join("Player", opLevel);
        if (host.client != null) System.out.println(JeiRuntime.start(host));
        for (String command : String.join(" ", words).split(";")) {
            if (command.isBlank()) continue;
            System.out.println("> /" + command.trim());
            host.runCommand(player, command.trim()).forEach(line -> System.out.println("  " + line));
        }
        host.tick(20);
        System.exit(0);
    }
}
